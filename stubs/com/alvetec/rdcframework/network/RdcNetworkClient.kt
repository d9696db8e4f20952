package com.alvetec.rdcframework.network

import com.alvetec.rdcframework.model.DepositModel
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicReference

/**
 * Stand-in for the Alvetec remote-deposit framework's network client (the vendor's, in no file and
 * served by no registry): only what RegistrationActivity calls. It asks the framework's deposit
 * server at serverUrl, on a background thread, for the registration terms (GET registration) or the
 * registration status (GET registration/status, the status name) and keeps the answer in the
 * DepositModel. With no server set, or on a failed request, the callback gets the error.
 */
class RdcNetworkClient {
    interface NetworkCallback {
        fun onError(error: Exception)
        fun onSuccess()
    }

    var serverUrl: String? = null

    fun fetchRegistration(callback: NetworkCallback) = request("registration", callback) {
        DepositModel.getInstance().registrationTerms = it
    }

    fun refreshStatus(callback: NetworkCallback) = request("registration/status", callback) {
        DepositModel.getInstance().registrationStatus = DepositModel.RDCRegistrationStatus.valueOf(it.trim())
    }

    private fun request(path: String, callback: NetworkCallback, keep: (String) -> Unit) {
        Thread {
            try {
                val base = serverUrl ?: throw IllegalStateException("no deposit server set")
                val connection = URL(base.trimEnd('/') + "/" + path).openConnection() as HttpURLConnection
                try {
                    if (connection.responseCode != 200) throw IllegalStateException("HTTP ${connection.responseCode}")
                    keep(connection.inputStream.bufferedReader().readText())
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                callback.onError(e)
                return@Thread
            }
            callback.onSuccess()
        }.start()
    }

    companion object {
        val instance = AtomicReference(RdcNetworkClient())
    }
}
