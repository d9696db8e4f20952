/*
 * A WorkManager worker that fetches the unsecured pre-login configuration. doWork stores an
 * UnSecureConfigInfoObj in SessionManager, registers itself for that object's request id, starts
 * NetworkService and returns success at once. sendNotification handles the reply: it looks up a
 * NotifyListener under NON_SECURE_CONFIG_REQUEST_ID, saves the login image URL on success or
 * clears the stored "lastTimeStamp" otherwise, and then passes the message on.
 */
package com.banking.bankinglibrary.worker

import android.content.Context
import android.content.Intent
import android.os.Message
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.callbacks.NotifyListener
import com.banking.bankinglibrary.interfaces.NetworkEventListener
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj
import com.banking.bankinglibrary.model.request.beans.UnSecureConfigInfoObj
import com.banking.bankinglibrary.services.NetworkService
import com.banking.bankinglibrary.utils.AppConstants
import com.banking.bankinglibrary.utils.LogUtils
import com.banking.bankinglibrary.utils.LoginHelper
import com.banking.bankinglibrary.utils.PreferenceUtils
import app.configuration.FiConfigurations
import logging.AppLog
import app.session.SessionManager

class PreLoginConfigWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams), NetworkEventListener {

    var requestId: Long = 0
    var configListener: NotifyListener? = null


    override fun sendNotification(msg: Message) {
        AppLog.logger.log("sendNotification")
        val sm: SessionManager = SessionManager.getInstance()
        val configRequestId = AppConstants.NON_SECURE_CONFIG_REQUEST_ID
        val listener = sm.getNetworkListener(configRequestId)
        // A listener that is not a NotifyListener is ignored, and configListener is never cleared,
        // so a value from an earlier call stays in place.
        if (listener != null && listener is NotifyListener) {
            configListener = sm.getNetworkListener(configRequestId) as NotifyListener
        }


        // Only arg1 2002 counts as success; every other value takes the failure branch.
        if (msg.arg1 == 2002) {
            AppLog.logger.log("sendNotification SUCCESS")
            LogUtils.logSuccess()
            val configuration = FiConfigurations.getConfiguration(LoginPageConfiguration::class.java)
            // With no LoginPageConfiguration an empty string is saved; a null loginImageURL
            // becomes the text "null" through toString.
            LoginHelper.saveLoginImageUrl(if (configuration != null) configuration.loginImageURL.toString() else "")
        } else {
            // Zeroing "lastTimeStamp" happens on every failure.
            PreferenceUtils.putLong("lastTimeStamp",0L)
        }

        // The listener is called after the local handling, for success and failure alike.
        configListener?.let { it.onNotify(msg) }

    }

    override fun doWork(): Result {
        AppLog.logger.log("doWork")
        val baseInfoObj: BaseInfoObj = UnSecureConfigInfoObj()
        val sm: SessionManager = SessionManager.getInstance()
        sm.currentRequestType = baseInfoObj.requestType
        sm.putInfoObject(baseInfoObj, baseInfoObj.requestId)
        requestId = baseInfoObj.requestId
        sm.addNetworkListener(requestId,this)
        val networkIntent = Intent(applicationContext, NetworkService::class.java)
        networkIntent.putExtra("requestId",baseInfoObj.requestId)
        applicationContext.startService(networkIntent)
        // Returns before any reply, so success means only that the request was dispatched.
        return Result.success()
    }


}
