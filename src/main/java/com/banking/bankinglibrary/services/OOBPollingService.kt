package com.banking.bankinglibrary.services

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import app.callbacks.MessageResultListener
import app.session.SessionManager
import com.banking.bankinglibrary.activities.fragment.OOBPollingFragment
import com.banking.bankinglibrary.network.NetworkManager
import com.banking.bankinglibrary.utils.Utils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.concurrent.Executors
import logging.AppLog

/**
 * Polls the bank for the status of the out-of-band check that OOBPollingFragment watches (the
 * legacy request "oobStatus" with the contact of the polling info, extra
 * "oob_pollling_info_obj_key"), once a second while it is INITIATED, and tells the fragment each
 * status it gets (onMessageReceived) while the fragment listens under its network listener key.
 * A new start ends the poll of the one before.
 */
class OOBPollingService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val info = intent?.getParcelableExtra<Bundle>("oob_pollling_info_obj_key")
        poll(JsonObject().apply { addProperty("idType", info?.getString("oob_contact_id_key")) }.toString(), ++generation)
        stopSelf(startId)
        return START_NOT_STICKY
    }

    companion object {
        private val worker = Executors.newSingleThreadExecutor()
        private val main = Handler(Looper.getMainLooper())

        /** The latest start's number (main thread); an earlier start's poll ends. */
        private var generation = 0

        private fun poll(body: String, start: Int) {
            worker.execute {
                val status = try {
                    JsonParser.parseString(NetworkManager.post("oobStatus", body, Utils.networkOverride).body)
                        .asJsonObject.get("mfaStatus")?.asString
                } catch (e: Exception) {
                    AppLog.error(e, "The out-of-band status got no answer")
                    null
                }
                main.post {
                    val listener = SessionManager.getInstance()
                        .getNetworkListener(OOBPollingFragment.networkListenerKey) as? MessageResultListener
                    if (start == generation && listener != null) {
                        listener.onMessageReceived(status, null)
                        if (status == "INITIATED") main.postDelayed({ poll(body, start) }, 1000)
                    }
                }
            }
        }
    }
}
