package com.banking.bankinglibrary.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.session.SessionManager
import com.banking.bankinglibrary.utils.CredentialCipher
import com.google.gson.JsonObject

/**
 * Signs the customer in, and fetches what the session needs after sign-in, as legacy requests
 * (see sendLegacy): with "KEY_GET_FI_CUSTOMER" the customer (request type 1029), with
 * "KEY_GET_ACCOUNT" the accounts (1002), else the login (1028) with "username" and "password"
 * (kept in the session, encrypted, for the screens that go on with them),
 * or, without them, on the access token the session already holds. The answer goes to the
 * listener that SessionManager names as current (getNetworkListenerCurrent).
 */
class LoginService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val body = JsonObject()
        val type = when {
            intent?.getBooleanExtra("KEY_GET_FI_CUSTOMER", false) == true -> 1029
            intent?.getBooleanExtra("KEY_GET_ACCOUNT", false) == true -> 1002
            else -> 1028.also {
                intent?.getStringExtra("username")?.let { name ->
                    body.addProperty("username", name)
                    body.addProperty("password", intent.getStringExtra("password"))
                    // The login in progress, encrypted: its id in authToken, its password in userId.
                    SessionManager.getInstance().authToken = CredentialCipher.encrypt(name)
                    SessionManager.getInstance().userId = CredentialCipher.encrypt(intent.getStringExtra("password") ?: "")
                }
            }
        }
        sendLegacy(type, body.toString(), startId) { SessionManager.getInstance().networkListenerCurrent }
        return START_NOT_STICKY
    }
}
