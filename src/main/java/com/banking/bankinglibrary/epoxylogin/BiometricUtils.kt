package com.banking.bankinglibrary.epoxylogin

import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.biometric.BiometricManager

import app.fingerprint.ConfigKeys
import app.fingerprint.FingerprintController
import app.fingerprint.FingerprintLoginManager

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.PreferenceUtils

/**
 * What the login screens need to know about the device's biometrics (face or fingerprint, usable
 * or not) and the user's biometric login, and the prompt that offers to turn it on.
 */
object BiometricUtils {

    enum class BiometricType { BiometricFaceID, BiometricFingerprint, NoBiometrics }

    /** The alternate credential types, under the names the server knows them by. */
    enum class AuthType { FINGERPRINT, FACE }

    /** The enrollment status after a successful enrollment. */
    const val DEFAULT_STATE = 0
    private const val INVALIDATED_STATE = 1
    private const val STATUS_KEY = "biometric_enrollment_status"

    private var loggedInWithBiometrics = false

    /** True when a strong biometric is enrolled on the device and can be used now. */
    @JvmStatic
    fun canAuthenticate(context: Context): Boolean =
        BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) ==
            BiometricManager.BIOMETRIC_SUCCESS

    /** A device with face unlock and no fingerprint reader unlocks by face; any other by fingerprint. */
    @JvmStatic
    fun isFaceUnlock(context: Context): Boolean {
        val packageManager = context.packageManager
        return packageManager.hasSystemFeature(PackageManager.FEATURE_FACE) &&
            !packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)
    }

    @JvmStatic
    fun getBiometricType(context: Context): BiometricType = when {
        !canAuthenticate(context) -> BiometricType.NoBiometrics
        isFaceUnlock(context) -> BiometricType.BiometricFaceID
        else -> BiometricType.BiometricFingerprint
    }

    @JvmStatic
    fun getAuthType(context: Context): AuthType = if (isFaceUnlock(context)) AuthType.FACE else AuthType.FINGERPRINT

    @JvmStatic
    fun getBiometricName(context: Context): String =
        context.getString(if (isFaceUnlock(context)) R.string.biometric_name_face else R.string.biometric_name_fingerprint)

    @JvmStatic
    fun getBiometricTitle(context: Context): String =
        context.getString(R.string.biometric_settings_title, getBiometricName(context))

    /** True when the device has biometric hardware with nothing enrolled in it yet. */
    fun needsBiometricEnrollment(context: Context): Boolean =
        BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) ==
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED

    /** The heading of the biometric login setting. */
    @JvmStatic
    fun getHeaderText(context: Context): String =
        context.getString(R.string.biometric_settings_header, getBiometricName(context))

    /** The key enrolled for biometric login, encrypted under the biometric-bound key; null when none is. */
    @JvmStatic
    fun getStoredKey(): String? = PreferenceUtils.getString("fp_en")

    /** True when the user logs in by biometrics: enrolled, chosen as the login, and usable on the device. */
    @JvmStatic
    fun isBiometricLoginEnabled(context: Context): Boolean =
        "fingerprint_login" == PreferenceUtils.getString(ConfigKeys.loginModeKey()) &&
            !getStoredKey().isNullOrEmpty() && canAuthenticate(context)

    /** True when biometrics are the user's only way in, so no password login needs setting up. */
    @JvmStatic
    fun isBiometricOnly(context: Context): Boolean = isBiometricLoginEnabled(context)

    @JvmStatic
    fun setLoggedInWithBiometrics(loggedIn: Boolean) {
        loggedInWithBiometrics = loggedIn
    }

    @JvmStatic
    fun setStatus(status: Int) {
        PreferenceUtils.putInt(STATUS_KEY, status)
    }

    /**
     * True once a change of the device's biometrics has invalidated the enrolled key; it stays so
     * until an enrollment sets the default state again.
     */
    @JvmStatic
    fun isEnrollmentInvalidated(): Boolean {
        if (FingerprintController.getInstance().isKeyInvalidated()) {
            setStatus(INVALIDATED_STATE)
        }
        return PreferenceUtils.getInt(STATUS_KEY) == INVALIDATED_STATE
    }

    /** True when the keyboard in use is this app's own. */
    @JvmStatic
    fun isCustomKeyboardEnabled(context: Context): Boolean {
        val keyboard = Settings.Secure.getString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
        return keyboard != null && keyboard.startsWith(context.packageName + "/")
    }

    /** Offers to turn biometric login on; the answer goes to the callback. */
    @JvmStatic
    fun showPrompt(context: Context, resultCallback: FingerprintLoginManager.ResultCallback) {
        AlertDialog.Builder(context)
            .setTitle(getBiometricTitle(context))
            .setMessage(context.getString(R.string.biometric_prompt_message, getBiometricName(context)))
            .setPositiveButton(R.string.biometric_prompt_enable) { _, _ -> resultCallback.onComplete(true) }
            .setNegativeButton(R.string.biometric_prompt_not_now) { _, _ -> resultCallback.onComplete(false) }
            .setCancelable(false)
            .show()
    }
}
