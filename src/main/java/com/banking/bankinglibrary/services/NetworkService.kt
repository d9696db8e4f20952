package com.banking.bankinglibrary.services

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import app.configuration.ConfigRegistry
import app.session.SessionManager
import com.banking.bankinglibrary.interfaces.NetworkEventListener
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfigurationDataContainer
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer
import com.banking.bankinglibrary.model.datacontainer.AlternateCredentialsDataContainer
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer
import com.banking.bankinglibrary.model.datacontainer.MessagesDataContainer
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.datacontainer.TransactionHistoryContainer
import com.banking.bankinglibrary.model.datacontainer.TransferDetailDataContainer
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCAcceptRegistrationDataContainer
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCGetRemoteDepositsDataContainer
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCImageProcessDataContainer
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCRegistrationDataContainer
import com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserDataContainer
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscriptions
import com.banking.bankinglibrary.model.datacontainer.subscription.AlertSubscriptions
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer
import com.banking.bankinglibrary.network.NetworkManager
import com.banking.bankinglibrary.utils.AccessTokenHandler
import com.banking.bankinglibrary.utils.LogUtils
import com.banking.bankinglibrary.utils.Utils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.concurrent.Executors
import logging.AppLog

/**
 * Sends the legacy requests. The sender stores the request bean in SessionManager under its
 * request id, registers its listener under the same id and starts this service with the extra
 * "requestId"; the bean goes as JSON to its request type's path (see [sendLegacy]).
 */
class NetworkService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val requestId = intent?.getLongExtra("requestId", -1L) ?: -1L
        val info = SessionManager.getInstance().getInfoObject(requestId)
        if (info == null) {
            stopSelf(startId)
        } else {
            sendLegacy(info.requestType, gson.toJson(info), startId) {
                SessionManager.getInstance().getNetworkListener(requestId)
            }
        }
        return START_NOT_STICKY
    }
}

private val gson = Gson()
private val worker = Executors.newSingleThreadExecutor()
private val main = Handler(Looper.getMainLooper())

/** Request type to the path it is sent to (NetworkManager). */
private val paths = mapOf(1002 to "accounts", 1011 to "logout", 1020 to "unsecureConfig",
    1025 to "login", 1028 to "login", 1029 to "customer", 1093 to "disclosure",
    1058 to "alternateCredentials", 1114 to "alternateCredentials", 1059 to "authTokenAlternate", 1030 to "oob", 1031 to "mfaContact",
    1021 to "changePassword", 1092 to "disclosure", 1003 to "history",
    1014 to "rdcRegistration", 1015 to "rdcAcceptRegistration", 1016 to "rdcCheck", 1017 to "rdcDeposit", 1018 to "rdcHistory", 1073 to "accounts",
    1121 to "integrationUser", 1122 to "integrationUserToken",
    1067 to "scheduledTransfers", 1069 to "deleteScheduledTransfer",
    2018 to "userAccess",
    1065 to "transferFee", 1066 to "transferFee", 1005 to "transfer", 1064 to "transfer",
    1130 to "alertSubscriptions")

/** Request type to the type its answer is parsed into; types not listed answer nothing to keep. */
private val answers = mapOf(1002 to AccountDetailsDataContainer::class.java,
    1020 to FIConfigurationDataContainer::class.java, 1025 to MFADataContainer::class.java,
    1028 to MFADataContainer::class.java, 1029 to FICustomerDataContainer::class.java, 1093 to FICustomerDataContainer::class.java,
    1058 to AlternateCredentialsDataContainer::class.java, 1114 to AlternateCredentialsDataContainer::class.java,
    1059 to MFADataContainer::class.java, 1031 to MFADataContainer::class.java,
    1003 to TransactionHistoryContainer::class.java,
    1014 to RDCRegistrationDataContainer::class.java, 1015 to RDCAcceptRegistrationDataContainer::class.java,
    1016 to RDCImageProcessDataContainer::class.java, 1017 to RDCImageProcessDataContainer::class.java,
    1018 to RDCGetRemoteDepositsDataContainer::class.java, 1073 to AccountDetailsDataContainer::class.java,
    1121 to IntegrationUserDataContainer::class.java, 1122 to IntegrationUserDataContainer::class.java,
    1067 to Subscriptions::class.java,
    2018 to UserAccessConfiguration::class.java,
    1065 to TransferDetailDataContainer::class.java, 1066 to TransferDetailDataContainer::class.java,
    1005 to TransferDetailDataContainer::class.java, 1064 to TransferDetailDataContainer::class.java,
    1130 to AlertSubscriptions::class.java)

/**
 * Sends one legacy request off the main thread. On the main thread the parsed answer is then kept
 * in the session (the FI configuration, cached through LogUtils; the data container, or the ErrorDataContainer under the
 * request type; an access token in the answer becomes the session's, a user configuration in it is kept and
 * registered in ConfigRegistry, the customer's messages in it are kept, a business login's TIN accounts
 * become the session's), the service start ends, and
 * the listener gets a Message: arg1 2002 success, 2005 the session ended (logout answered), 2008
 * refused by the server, 2004 no answer; arg2 the request type; obj the parsed answer.
 */
internal fun Service.sendLegacy(type: Int, body: String, startId: Int, listener: () -> NetworkEventListener?) {
    worker.execute {
        val message = Message.obtain()
        var text = ""
        var userConfiguration: UserConfigurationDataContainer? = null
        var messages: MessagesDataContainer? = null
        var tinAccounts: TINAccountsDataContainer? = null
        message.arg2 = type
        try {
            val answer = NetworkManager.post(paths[type] ?: type.toString(), body, Utils.networkOverride)
            text = answer.body
            val json = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
            if (answer.status in 200..299) {
                message.arg1 = if (type == 1011) 2005 else 2002
                json.get("access_token")?.let { AccessTokenHandler.setToken(it.asString) }
                json.get("userConfiguration")?.let { userConfiguration = gson.fromJson(it, UserConfigurationDataContainer::class.java) }
                if (json.has("messages")) messages = gson.fromJson(json, MessagesDataContainer::class.java)
                if (json.has("tinAccounts")) tinAccounts = gson.fromJson(json, TINAccountsDataContainer::class.java)
                message.obj = answers[type]?.let { gson.fromJson(json, it) }
                (message.obj as? AccountDetailsDataContainer)?.postProcess()
            } else {
                json.addProperty("httpStatusCode", answer.status)
                message.arg1 = 2008
                message.obj = gson.fromJson(json, ErrorDataContainer::class.java)
            }
        } catch (e: Exception) {
            AppLog.error(e, "Legacy request $type got no answer")
            message.arg1 = 2004
        }
        main.post {
            val session = SessionManager.getInstance()
            userConfiguration?.let { session.storeDataContainer(it); ConfigRegistry.register(it) }
            // The bank's messages for the customer (the customer answer): kept, and the unread count refreshed.
            messages?.let { session.storeDataContainer(it); IFSActivityController.requestRefresh() }
            // A business login's TIN accounts: kept, the first active one selected, and the session in multi-account mode.
            tinAccounts?.let {
                it.selectedTINAccount = it.activeTINAccounts.firstOrNull()
                session.tinAccounts = it
                session.isMultiAccountMode = true
            }
            when (val answer = message.obj) {
                is FIConfigurationDataContainer -> LogUtils.saveConfiguration(text)
                is UserAccessConfiguration -> session.userAccessList = answer.users
                is ErrorDataContainer -> session.putErrorContainer(type, answer)
                is BaseDataContainer -> {
                    // The customer answer names the signed-in customer: the selected account (fiCustomerId) outside multi-account mode.
                    if (answer is FICustomerDataContainer) {
                        session.setFiCustomer(answer)
                        if (!session.isMultiAccountMode) session.setSelectedAccountId(answer.name)
                    }
                    session.storeDataContainer(answer)
                }
            }
            stopSelf(startId)
            listener()?.sendNotification(message)
        }
    }
}
