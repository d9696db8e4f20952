/*
 * Handles messages arriving from the watch and branches on the message path. A ping schedules the
 * pre-login config job while the service is not busy, or replies with the permission status once
 * onNotify has marked it busy. /setPermission saves wear consent and requests the balance, first
 * fetching an OAuth token through QuickBalanceHelper when none is stored. /getBalance and
 * /getTransaction answer only when Quick Balance and wear are enabled and consent was saved.
 * Replies and errors are queued through WearDataSync as numeric codes packed by MessageBytes.
 */
package com.banking.bankinglibrary.wearplugin.services

import android.os.Message
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import codec.MessageBytes
import com.banking.bankinglibrary.interfaces.NetworkEventListener
import com.banking.bankinglibrary.utils.AppConstants
import com.banking.bankinglibrary.utils.PrefsUtils
import com.banking.bankinglibrary.utils.QuickBalanceHelper
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.worker.PreLoginConfigWorker
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.WearableListenerService
import app.callbacks.NotifyListener
import logging.AppLog
import wear.messaging.WearDataSync as WearMessageSender
import app.session.SessionManager

internal class WearMessageListenerService : WearableListenerService(), NotifyListener,
    NetworkEventListener {

    /**
     * Set only by onNotify and never reset here, so once it is true every later ping is answered
     * with the permission status instead of scheduling config work.
     */
    private var busy = false

    private val networkMonitor = SessionManager.getInstance()

    /**
     * A notification marks the service busy and pushes the current permission status to the watch;
     * the message itself is not read.
     */
    override fun onNotify(message: Message?) {
        markBusy()
        WearMessageSender.sendPermissionStatus()
    }

    override fun sendNotification(message: Message?) {
        // ignore
    }

    /**
     * Both accessors synchronize on the service instance, so the flag is read and written
     * consistently across callback threads.
     */
    @Synchronized
    private fun isBusy(): Boolean = busy

    @Synchronized
    private fun markBusy() {
        busy = true
    }

    override fun onMessageReceived(messageEvent: MessageEvent) {
        super.onMessageReceived(messageEvent)
        // Decoded with the platform default charset and used for logging only; handlers that need
        // the payload decode messageEvent.data themselves.
        val receivedMessage = String(messageEvent.data)
        AppLog.log("Message Received in MobileMessageListenerService $receivedMessage")
        AppLog.log("Path Received in MobileMessageListenerService " + messageEvent.path)

        if (messageEvent.path.equals("/ping", ignoreCase = true)) {
            if (!isBusy()) {
                // Registration happens on every non-busy ping, before the foreground check below
                // and regardless of its outcome.
                networkMonitor.addNetworkListener(AppConstants.NON_SECURE_CONFIG_REQUEST_ID, this)

                val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()

                // In the background, a ping schedules nothing and sends no reply.
                if (Utils.isAppInForeground()) {
                    val oneTimeRequest = OneTimeWorkRequest.Builder(PreLoginConfigWorker::class.java)
                        .setConstraints(constraints)
                        .build()
                    // The unique name with KEEP means repeated pings add no second job while a
                    // config job is still pending or running. The job waits for a connected
                    // network before it runs.
                    WorkManager.getInstance(Utils.getAppContext()).enqueueUniqueWork(
                        "pre-login-wear",
                        ExistingWorkPolicy.KEEP,
                        oneTimeRequest
                    )
                }
            } else {
                WearMessageSender.sendPermissionStatus()
            }
        } else if (messageEvent.path.equals("/setPermission", ignoreCase = true)) {
            AppLog.log("Set Permission")
            // Both the config switch and the wear switch must be on; otherwise the watch gets code
            // 10.
            if (QuickBalanceHelper.getInstance().isQuickBalanceEnabledInConfig && QuickBalanceHelper.getInstance().isWearEnabled) {
                // Save a flag to indicate user has already authorized QuickBalance over wear
                PrefsUtils.putBoolean("isWearPermissionEnabled", true)

                // If OAuth token already available fetch balance
                if (PrefsUtils.contains("qb_oauth_token") && PrefsUtils.getStringValue(
                        "qb_oauth_token"
                    ) != null && PrefsUtils.getStringValue("qb_oauth_token").isNotEmpty()
                ) {
                    // A stored, non-empty token means the balance can be requested right away.
                    WearMessageSender.requestBalance(this)
                } else {
                    // If OAuth token not present, fetch it first and then fetch balance
                    if (!SessionManager.getInstance().isLoggedIn) {
                        // User not logged in
                        WearMessageSender.enqueueMessage("/sendError", MessageBytes.toBytes(3))
                    } else {
                        // The listener is installed before fetchOAuthToken is called, so the token
                        // result is routed to handleAuthResponse.
                        QuickBalanceHelper.getInstance().setTokenListener { result ->
                            handleAuthResponse(this@WearMessageListenerService, result)
                        }
                        QuickBalanceHelper.getInstance().saveEnabledGuid()
                        QuickBalanceHelper.getInstance().fetchOAuthToken()
                        QuickBalanceHelper.getInstance().saveRegDdState()

                    }
                }
            } else {
                // Quick Balance not enabled, handle accordingly.
                WearMessageSender.enqueueMessage("/setPermission", MessageBytes.toBytes(10))
            }
        } else if (messageEvent.path.equals("/getBalance", ignoreCase = true)) {
            AppLog.log("Mobile-Wear WEAR_GET_BALANCE")
            if(QuickBalanceHelper.getInstance().isQuickBalanceEnabledInConfig && QuickBalanceHelper.getInstance().isWearEnabled){
                // The saved consent flag must exist and be true; otherwise code 9 asks the watch
                // for permission.
                if (PrefsUtils.contains("isWearPermissionEnabled") && PrefsUtils.getBoolean(
                        "isWearPermissionEnabled"
                    )
                ) {
                    AppLog.log("2. came here")
                    // Permission granted, fetch balance
                    WearMessageSender.requestBalance(this)
                } else {
                    // Permission not granted yet
                    AppLog.log("3. came here")
                    WearMessageSender.enqueueMessage("/setPermission", MessageBytes.toBytes(9))
                }
            }
            else{
                // Quick Balance not enabled, handle accordingly.
                AppLog.log("1. came here")
                WearMessageSender
                    .enqueueMessage("/setPermission", MessageBytes.toBytes(10))
            }
        } else if (messageEvent.path
                .equals("/getTransaction", ignoreCase = true)
        ) {
            // Transactions additionally need the transaction switch to be on.
            if(QuickBalanceHelper.getInstance().isQuickBalanceEnabledInConfig && QuickBalanceHelper.getInstance().isQuickBalanceTransactionEnabled && QuickBalanceHelper.getInstance().isWearEnabled){
                val accountID = MessageBytes.fromBytes(messageEvent.data)
                // A missing or empty account id ends handling with no reply to the watch.
                if (!accountID.isNullOrEmpty()) {
                    if (PrefsUtils.contains("isWearPermissionEnabled") && PrefsUtils.getBoolean(
                            "isWearPermissionEnabled"
                        )
                    ) {
                        AppLog.log("Mobile-Wear WEAR_GET_TRANSACTION")
                        WearMessageSender.requestTransactions(this, accountID)
                    } else {
                        // Permission not granted yet
                        WearMessageSender.enqueueMessage("/setPermission", MessageBytes.toBytes(9))
                    }
                }
            }
            else{
                // Quick Balance not enabled, handle accordingly
                WearMessageSender
                    .enqueueMessage("/setPermission", MessageBytes.toBytes(10))
            }
        } else {
            // Any unrecognized path is answered with code 6 on the /setPermission path.
            WearMessageSender.enqueueMessage("/setPermission", MessageBytes.toBytes(6))
        }
    }

    companion object {
        /**
         * Saves consent regardless of the result. A result of 0 requests the balance, 1 sends code
         * 1 on /sendError, and any other value only saves state and the flag. On failure,
         * saveRegDdState runs a second time.
         */
        private fun handleAuthResponse(service: WearMessageListenerService, result: Int) {
            QuickBalanceHelper.getInstance().saveRegDdState()

            // Save a flag to indicate user has already authorized QuickBalance over wear
            PrefsUtils.putBoolean("isWearPermissionEnabled", true)
            if (result == 0) {
                AppLog.log("onAuth2TokenResponse - Success!")

                // Token obtained, fetch balance
                WearMessageSender.requestBalance(service)
            }
            if (result == 1) {
                AppLog.log("onAuth2TokenResponse - Failure!")

                QuickBalanceHelper.getInstance().saveRegDdState()

                // Unable to obtain token
                WearMessageSender.enqueueMessage("/sendError", MessageBytes.toBytes(1))
            }
        }
    }
}
