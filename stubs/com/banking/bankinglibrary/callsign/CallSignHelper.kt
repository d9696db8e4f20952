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

    private var key: String? = null
    private var nonce: String? = null
    private var channel: String? = null

    /** Transfers carry a CallSign token once the helper has been configured with a key. */
    @JvmStatic
    fun isEnabled(): Boolean = key != null

    /** Configures the SDK's transfer checks: with no key (none in the app's settings) it stays off. */
    @JvmStatic
    fun configure(key: String?, nonce: String?, channel: String?) {
        this.key = key
        this.nonce = nonce
        this.channel = channel
    }

    @JvmStatic
    fun deriveKey(secret: String?): String? = secret?.let { sha256(it) }

    @JvmStatic
    fun getNonce(): String = UUID.randomUUID().toString()

    @JvmStatic
    fun getChannel(): String = "MOBILE"

    /** The token of this session for the configured key, nonce and channel. */
    @JvmStatic
    fun getToken(): String? = key?.let { sha256("$it:$nonce:$channel:$sessionId") }

    private fun sha256(text: String): String =
        java.security.MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
