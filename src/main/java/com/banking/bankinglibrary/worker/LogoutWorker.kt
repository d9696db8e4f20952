/*
 * A WorkManager worker that sends a logout request and handles its reply. doWork builds a
 * LogoutInfoObj, stores it in SessionManager under its own request id, stops and resets the
 * session timer, registers this worker as the network listener for that id and starts
 * NetworkService with the id as an extra. The reply comes back through sendNotification, which
 * forwards it to the listener registered under 21112L or, when none is registered, clears the
 * session state itself. onStopped removes the worker's own listener registration.
 */
package com.banking.bankinglibrary.worker

import android.content.Context
import android.content.Intent
import android.os.Message
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.banking.bankinglibrary.interfaces.NetworkEventListener
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj
import com.banking.bankinglibrary.model.request.beans.LogoutInfoObj
import com.banking.bankinglibrary.notifications.mais.MAISCoordinator
import com.banking.bankinglibrary.notifications.ns.NSCoordinator
import com.banking.bankinglibrary.services.NetworkService
import com.banking.bankinglibrary.utils.SessionCleaner
import com.banking.bankinglibrary.utils.SessionTimer
import com.banking.bankinglibrary.utils.Utils
import com.getsensibill.core.SensibillSDK
import logging.AppLog
import security.SecureStoreFactory
import app.session.SessionManager
import tracking.RequestTracker
import java.util.UUID

class LogoutWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams), NetworkEventListener {

    /**
     * Stays 0 until sendLogoutRequest assigns it, so onStopped before doWork removes the listener
     * registered under id 0.
     */
    var requestId: Long = 0
    var listener: NetworkEventListener? = null


    override fun onStopped() {
        AppLog.logger.log("onStopped")
        super.onStopped()
        SessionManager.getInstance().removeListener(requestId);
        listener = null
    }



    override fun sendNotification(msg: Message?) {
        AppLog.logger.log("sendNotification")
         // Looks up the fixed id 21112L, not requestId, and replaces whatever the field held
         // before.
         listener = SessionManager.getInstance().getNetworkListener(21112L)
        listener?.also {
            AppLog.logger.log("mListener != null : " +it::class.java.simpleName )
            it.sendNotification(msg)
        } ?: run {
            // Nobody is waiting for the logout response, so tear the session down here
            AppLog.logger.log("mListener == null")
            SecureStoreFactory.reset()
            SessionManager.getInstance().clearSession()
            NSCoordinator.shutdown()
            MAISCoordinator.shutdown()
            SessionCleaner.clean()
            // Receipts cleanup runs only when that feature is enabled.
            if (Utils.isReceiptsEnabled()) SensibillSDK.release()
        }

        // Runs on both branches, so the 21112L listener receives at most one reply; a later
        // notification falls into the teardown branch.
        SessionManager.getInstance().removeListener(21112L)


    }


    companion object {}


    override fun doWork(): Result {
        AppLog.logger.log("doWork")
        sendLogoutRequest()
        // Success is reported once the service has been started, not when the logout reply
        // arrives.
        return Result.success()
    }





    fun sendLogoutRequest() {
        AppLog.logger.log("sendLogoutRequest")
        val baseInfoObj: BaseInfoObj = LogoutInfoObj()
        val sm: SessionManager = SessionManager.getInstance()
        sm.currentRequestType = baseInfoObj.requestType
        sm.putInfoObject(baseInfoObj, baseInfoObj.requestId)
        SessionTimer.getInstance().run {
            stop()
            reset()
        }
        requestId = baseInfoObj.requestId
        // Registration happens before startService, so the listener is already in place when the
        // service is started.
        sm.addNetworkListener(requestId, this)
        val networkIntent = Intent(applicationContext, NetworkService::class.java)
        networkIntent.putExtra("requestId", baseInfoObj.requestId)
        applicationContext.startService(networkIntent)
        // Records a fresh random UUID that has no link to requestId.
        RequestTracker.record(UUID.randomUUID().toString())
    }

}
