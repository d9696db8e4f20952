/*
 * Fetches balance and transaction data for the watch and reports outcomes to it through queued
 * WorkManager jobs. requestBalance and requestTransactions build a connection context and URL,
 * then pass a shared callback to a connection made from QuickBalanceHelper's current mode; a
 * FAILURE return or an exception sends code 1 on /sendError. Callback successes store their
 * DataMap in WearDataHolder under the path and queue SendDataWorker with only that path, while
 * callback errors and permission codes are queued as byte payloads for SendMessageWorker. Every
 * job joins the same unique chain, so deliveries run in the order they were queued.
 */
package wear.messaging

import tracking.AnalyticsTracker
import android.annotation.SuppressLint
import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.banking.apigeeconnectionmodule.api.ApigeeConnection
import com.banking.apigeeconnectionmodule.api.GetBalanceRequestCallback
import com.banking.apigeeconnectionmodule.api.GetTransactionMapCallback
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.utils.AppConstants
import com.banking.bankinglibrary.utils.PreferenceUtils
import com.banking.bankinglibrary.utils.QuickBalanceHelper
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.wearplugin.services.SendDataWorker
import com.banking.bankinglibrary.wearplugin.services.SendMessageWorker
import com.banking.bankinglibrary.wearplugin.services.WearDataHolder
import com.google.android.gms.wearable.DataMap
import apigee.ApigeeConnectionFactory
import codec.MessageBytes
import logging.AppLog
import network.ConnectionContext

/**
 * Requests balance and transaction data for the wearable app and queues the results and status
 * messages for delivery to the wear devices.
 */
class WearDataSync {

    /**
     * The members live in the companion, so callers need no instance, and the two callbacks are
     * single objects reused by every request.
     */
    companion object {

        @JvmStatic
        val getBalanceCallback: GetBalanceRequestCallback = object : GetBalanceRequestCallback {

            // Unlike the fixed code 1 sent when the request itself fails, this payload is the
            // error type's ordinal, so it varies with the error reported.
            override fun onError(errorType: ApigeeConnection.ErrorType) {
                AppLog.logger.log("GetBalanceRequestCallback errorMessage..type: $errorType")
                AnalyticsTracker.trackState(
                    IfsAppState.TRACK_ANDROID_WEAR_ACCOUNT_GET_BALANCE_FAILED
                )
                // An ordinal follows declaration order in ErrorType, so reordering that enum
                // changes the codes that are sent.
                val messageBytes = MessageBytes.toBytes(errorType.ordinal)
                enqueueMessage(
                    "/sendError",
                    messageBytes
                )
            }

            @SuppressLint("VisibleForTests")
            override fun onSuccess(dataMap: DataMap) {

                // The server's DataMap is extended with regDD, transEnable and
                // showAvailableBalanceEmphasized before it is stored, because the data worker
                // later reads the stored map.
                dataMap.putString(
                    "regDD",
                    PreferenceUtils.getString("reg_dd_text")
                )

                // transEnable is false when quick-balance transactions are disabled and true
                // otherwise.
                if (!QuickBalanceHelper.getInstance()
                        .isQuickBalanceTransactionEnabled
                ) {
                    dataMap.putBoolean(
                        "transEnable",
                        false
                    )
                } else {
                    dataMap.putBoolean(
                        "transEnable",
                        true
                    )
                }

                val showAvailableBalanceEmphasized: Boolean = Utils.shouldShowBalanceEmphasized()
                dataMap.putBoolean(
                    "showAvailableBalanceEmphasized",
                    showAvailableBalanceEmphasized
                )

                AnalyticsTracker.trackState(
                    IfsAppState.TRACK_ANDROID_WEAR_ACCOUNT_GET_BALANCE_SUCCESSFUL
                )
                // Store comes before enqueue, so the map is already in WearDataHolder when the
                // worker looks it up by path.
                WearDataHolder.instance.store("/sendBalance", dataMap)
                enqueueDataWorker("/sendBalance")

                AppLog.logger.log("Balance Response Successful!!")
            }
        }

        @JvmStatic
        val getTransactionCallback: GetTransactionMapCallback = object : GetTransactionMapCallback {
            // This follows the balance error path: it logs, tracks the failure and sends the error
            // type's ordinal on /sendError.
            override fun onError(errorType: ApigeeConnection.ErrorType) {
                AppLog.logger.log("GetTransactionMapCallback errorMessage..type: $errorType")
                AnalyticsTracker.trackState(
                    IfsAppState.TRACK_ANDROID_WEAR_ACCOUNT_GET_TRANSACTION_FAILED
                )
                val messageBytes = MessageBytes.toBytes(errorType.ordinal)
                enqueueMessage(
                    "/sendError",
                    messageBytes
                )
            }

            // The transaction map is stored unchanged, whereas the balance callback adds fields
            // first.
            override fun onSuccess(dataMap: DataMap) {
                AnalyticsTracker.trackState(
                    IfsAppState.TRACK_ANDROID_WEAR_ACCOUNT_GET_TRANSACTION_SUCCESSFUL
                )
                WearDataHolder.instance.store("/sendTransaction", dataMap)
                enqueueDataWorker("/sendTransaction")
                AppLog.logger.log("Transaction Response Successful!!")
            }
        }

        /**
         * The result arrives through getBalanceCallback; the return value only shows whether the
         * call failed immediately.
         */
        fun requestBalance(context: Context) {
            AppLog.logger.log("getBalance")
            AnalyticsTracker.trackState(IfsAppState.TRACK_ANDROID_WEAR_ACCOUNT_GET_BALANCE)

            // The local IP is paired with two separate generateUuid calls, made anew for each
            // request.
            val connectionContext = ConnectionContext(
                Utils.getLocalIpAddress(),
                Utils.generateUuid(),
                Utils.generateUuid(),
            )
            // The accounts URL comes from a string resource template filled with fiid and the
            // stored qb_enabled_id.
            val urlBalance = Utils.buildBaseUrlPath(
                Utils.getFormattedString(
                    R.string.get_accounts_url,
                    Utils.getStringResource(R.string.fiid),
                    PreferenceUtils.getString("qb_enabled_id")
                )
            )

            // Exceptions are logged and reported to the watch on /sendError as code 1.
            try {
                // A connection is created for each request from the current connection mode, so a
                // mode change applies from the next request.
                var ret = ApigeeConnectionFactory.create(
                    QuickBalanceHelper.getInstance().getConnectionMode(),
                    Utils.getAppContext()
                ).getAccounts(
                    context,
                    connectionContext,
                    "AndroidWearApp",
                    PreferenceUtils.getString("qb_oauth_token"),
                    urlBalance,
                    Utils.getStringResource(R.string.fiid),
                    PreferenceUtils.getString("qb_enabled_id"),
                    Utils.buildUserAgent(AppConstants.AppType.WEAR),
                    getBalanceCallback
                )
                // Only whether the token is missing (null or empty) or present is logged, not its
                // value.
                AppLog.logger.log(
                    "OAUTH2_TOKEN.." +
                        if (PreferenceUtils.getString("qb_oauth_token").isNullOrEmpty()) "missing" else "present"
                )
                AppLog.logger.log("getBalance==> settings ip: ${connectionContext.ipAddress} :: ret:$ret  url:$urlBalance")
                // Any return other than FAILURE leaves the outcome to the callback.
                if (ret == ApigeeConnection.ReturnType.FAILURE) {
                    val messageBytes =
                        MessageBytes.toBytes(1)
                    enqueueMessage(
                        "/sendError",
                        messageBytes
                    )
                }
            } catch (e: Exception) {
                AppLog.logger.log("getBalance exception : $e")
                enqueueMessage("/sendError", MessageBytes.toBytes(1))
            }
        }

        /**
         * The request is tracked before validation, so a null or empty accountId still counts in
         * analytics but returns without telling the watch.
         */
        fun requestTransactions(context: Context, accountId: String?) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_ANDROID_WEAR_ACCOUNT_GET_TRANSACTION)
            AppLog.logger.log("getTransaction for account Id: $accountId")
            if (accountId.isNullOrEmpty()) {
                AppLog.logger.log("getTransaction for account Id: $accountId")
                return
            }

            val connectionContext = ConnectionContext(
                Utils.getLocalIpAddress(),
                Utils.generateUuid(),
                Utils.generateUuid(),
            )
            // The account id is the third format argument, so the transaction URL is specific to
            // that account.
            val urlTransaction = Utils.buildBaseUrlPath(
                Utils.getFormattedString(
                    R.string.oauth2_base_get_transaction_details_url,
                    Utils.getStringResource(R.string.fiid),
                    PreferenceUtils.getString("qb_enabled_id"),
                    accountId
                )
            )
            try {
                val ret =
                    ApigeeConnectionFactory.create(
                        QuickBalanceHelper.getInstance().getConnectionMode(),
                        Utils.getAppContext()
                    ).getTransactions(
                        context,
                        connectionContext,
                        "AndroidWearApp",
                        PreferenceUtils.getString("qb_oauth_token"),
                        urlTransaction,
                        Utils.getStringResource(R.string.fiid),
                        PreferenceUtils.getString("qb_enabled_id"),
                        Utils.buildUserAgent(AppConstants.AppType.WEAR),
                        getTransactionCallback
                    )
                // FAILURE reports code 1 in the same way as the balance request.
                if (ret == ApigeeConnection.ReturnType.FAILURE) {
                    val messageBytes =
                        MessageBytes.toBytes(1)
                    enqueueMessage(
                        "/sendError",
                        messageBytes
                    )
                }
            } catch (e: Exception) {
                // Exceptions are logged and reported as code 1, like the balance path.
                AppLog.logger.log("getTransaction exception : $e")
                enqueueMessage("/sendError", MessageBytes.toBytes(1))
            }
        }

        /**
         * Exactly one code is sent on /setPermission: 11 when both config flags are on and the
         * stored permission is true, 9 when both flags are on but the permission is absent or
         * false, and 10 when either flag is off.
         */
        @JvmStatic
        fun sendPermissionStatus() {
            // send permission details to watch
            if (QuickBalanceHelper.getInstance()
                    .isQuickBalanceEnabledInConfig && QuickBalanceHelper.getInstance()
                    .isWearEnabled
            ) {
                // An absent key is treated like false, without relying on getBoolean's default.
                if (PreferenceUtils.contains("isWearPermissionEnabled") && PreferenceUtils.getBoolean("isWearPermissionEnabled")) {
                    val messageBytes =
                        MessageBytes.toBytes(11)
                    enqueueMessage(
                        "/setPermission",
                        messageBytes
                    )
                } else {
                    val messageBytes =
                        MessageBytes.toBytes(9)
                    enqueueMessage(
                        "/setPermission",
                        messageBytes
                    )
                }
            } else {
                val messageBytes =
                    MessageBytes.toBytes(10)
                enqueueMessage(
                    "/setPermission",
                    messageBytes
                )
            }
        }

        /** Brings the watch up to date after sign-in: it is told whether it may show balances. */
        @JvmStatic
        fun sync() {
            // Only the permission status is sent here; balances and transactions are not
            // requested.
            sendPermissionStatus()
        }

        /**
         * The path and bytes travel in the work input Data under message_path and message_data;
         * Data is capped at Data.MAX_DATA_BYTES, so it carries small codes while maps go through
         * WearDataHolder.
         */
        fun enqueueMessage(path: String, messageBytes: ByteArray) {
            val data = Data.Builder()
                .putString("message_path", path)
                .putByteArray("message_data", messageBytes)
                .build()
            val request = OneTimeWorkRequest.Builder(SendMessageWorker::class.java).setInputData(data).build()
            // Messages and data share the unique name "ping-wear-devices": each request is queued
            // after those still pending, so none is dropped and the watch gets them in order.
            WorkManager.getInstance(Utils.getAppContext())
                .enqueueUniqueWork("ping-wear-devices", ExistingWorkPolicy.APPEND_OR_REPLACE, request)
        }

        /**
         * Only the path is passed, and the payload comes from WearDataHolder. A later store for the
         * same path can replace it before this worker runs.
         */
        private fun enqueueDataWorker(path: String) {
            // Only message_path is set, so the worker's input holds no payload.
            val data = Data.Builder()
                .putString("message_path", path).build()
            val request =
                OneTimeWorkRequest.Builder(SendDataWorker::class.java)
                    .setInputData(data).build()
            // With APPEND_OR_REPLACE, if earlier work in the chain failed or was cancelled, a new
            // chain is started, so later deliveries are not cancelled along with it.
            WorkManager.getInstance(Utils.getAppContext())
                .enqueueUniqueWork("ping-wear-devices", ExistingWorkPolicy.APPEND_OR_REPLACE, request)
        }
    }
}
