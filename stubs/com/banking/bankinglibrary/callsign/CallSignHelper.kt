package com.banking.bankinglibrary.callsign

import java.util.UUID

/**
 * Stand-in for the app's wrapper of the CallSign SDK (device and behaviour fraud checks), which no
 * registry serves. No SDK start-up runs, so there is never anything to wait for, and an
 * authentication is answered at once: the listener goes on to send its alternate credential.
 * The device and session ids are random ones kept for the process.
 */
object CallSignHelper {

    /** Told when CallSign has authenticated the user, so the login can go on. */
    interface CallSignListener {
        fun submitAlternateInfo()
    }

    private val deviceId = UUID.randomUUID().toString()
    private val sessionId = UUID.randomUUID().toString()

    @JvmStatic
    fun isWaiting(): Boolean = false

    @JvmStatic
    fun startWaiting() {
    }

    @JvmStatic
    fun isDoneWaiting(): Boolean = true

    @JvmStatic
    fun buildUserId(user: String): String = user

    @JvmStatic
    fun getDeviceId(): String = deviceId

    @JvmStatic
    fun getSessionId(): String = sessionId

    @JvmStatic
    fun authenticate(userId: String, deviceId: String, sessionId: String, listener: CallSignListener) {
        listener.submitAlternateInfo()
    }

    /** Nothing is held after an authentication, so there is nothing to free. */
    @JvmStatic
    fun release() {
    }
}
