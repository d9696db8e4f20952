/*
 * Runs the biometric unlock path of a login screen. onResume picks a face or fingerprint unlock
 * button from BiometricUtils and may start FingerprintLoginManager authentication, which reports
 * back through onResult. A verified result leads to loginWithDecryptedCredential, which reads an
 * alternate credential from SecureStore and starts CallSignHelper authentication with this
 * fragment as listener; submitAlternateInfo sends that credential in an auth-token request. Status
 * and error messages arrive in onStatusEvent and onMessage, which continue login, defer to the
 * base class, or hide the unlock button and show a dialog by id. Only one of two view bindings is
 * inflated, so every view access branches on Utils.isModernLoginUiEnabled.
 */
package com.banking.bankinglibrary.epoxylogin

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.biometric.BiometricManager
import app.fingerprint.ConfigKeys
import app.fingerprint.FingerprintController
import app.fingerprint.FingerprintLoginManager
import app.fingerprint.FingerprintResult
import app.session.SessionManager
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.AbstractLoginFragment
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.branding.BrandingColors
import com.banking.bankinglibrary.callsign.CallSignHelper
import com.banking.bankinglibrary.fingerprint.FingerPrintState
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer
import com.banking.bankinglibrary.model.request.beans.AuthTokenAlternateInfoObj
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj
import com.banking.bankinglibrary.utils.CredentialCipher
import com.banking.bankinglibrary.utils.PreferenceUtils
import com.banking.bankinglibrary.utils.Utils
import binding.ModernBiometricLoginBinding
import binding.LegacyLoginBinding
import tracking.AnalyticsTracker
import logging.AppLog
import security.SecureStore
import security.SecureStoreFactory

/**
 * Biometric Login Fragment class
 *
 *
 * This Fragment is for fingerprint/FaceID login screen.
 */
class BiometricLoginFragment : AbstractLoginFragment(),
        FingerprintLoginManager.ResultListener, CallSignHelper.CallSignListener {
    /**
     * Replaced on every onResume through setBiometricManager, built from the application context.
     */
    private var biometricManager: BiometricManager? = null
    /**
     * After onCreateView exactly one of these two is non-null, chosen by
     * Utils.isModernLoginUiEnabled; the getters use !!, so touching views before onCreateView or
     * under the other flag value throws NullPointerException.
     */
    private var legacyBinding: LegacyLoginBinding? = null
    private var modernBinding: ModernBiometricLoginBinding? = null

    /**
     * Optional; the only call it receives is setLoading(false), made when the unlock button is
     * hidden under the modern UI.
     */
    private var loginStateListener: BiometricLoginFragment.LoginStateListener? = null

    /**
     * Both ids go to showDialog and come back through onCreateDialog; a base-class dialog that
     * used the same number would be shadowed here.
     */
    private val errorDialogId = 9002
    private val casErrorDialogId = 9003
    /**
     * Stays empty until loginWithDecryptedCredential reads a non-empty value from the vault;
     * submitAlternateInfo sends it as the token value.
     */
    private var alternateCredential: String = ""

    /**
     * Maps this fragment's two ids to their builders; every other id falls through to the base
     * class.
     */
    override  fun onCreateDialog(dialogId: Int): Dialog? = when (dialogId) {
        errorDialogId -> createFingerprintErrorDialog()
        casErrorDialogId -> createRemoveFingerprintDialog()
        else -> super.onCreateDialog(dialogId)
    }

    /**
     * Not cancelable by back or outside touch, so the user must press OK; onResult uses it for the
     * invalidated-key message.
     */
    fun createErrorDialog(message: String): Dialog? {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.Dialog_Error_Msg_Title)
                .setMessage(message)
                .setPositiveButton(R.string.AlertButton_OK) { dialogInterface, _ -> dialogInterface.dismiss() }

        val errorDialog: AlertDialog = builder.create()
        errorDialog.setCancelable(false)
        errorDialog.setCanceledOnTouchOutside(false)

        return errorDialog
    }

    /**
     * Dismisses the progress dialog first, because loginWithDecryptedCredential shows progress and
     * then reaches showDialog(errorDialogId) on its failure branches. This dialog, unlike
     * createErrorDialog, can be cancelled.
     */
    fun createFingerprintErrorDialog(): Dialog {
        this.dismissProgressDialog()
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
        builder.setTitle(Utils.getStringResource(R.string.fingerprint_authentication_error)).setMessage(Utils.getFormattedString(R.string.fingerprint_verification_error_message, BiometricUtils.getBiometricName(getApplicationContext())))
                .setPositiveButton(R.string.AlertButton_OK) { dialogInterface, _ -> dialogInterface.dismiss() }
        val errorDialog: AlertDialog = builder.create()
        errorDialog.setCancelable(true)
        errorDialog.setCanceledOnTouchOutside(true)

        return errorDialog
    }

    /**
     * Only four states act here; any other state, including other AUTHENTICATION_ERROR codes, is
     * ignored.
     */
    override fun onResult(status: FingerprintResult) {
        val fingerPrintState = status.getState()
        when (fingerPrintState) {
            FingerPrintState.VERIFICATION_SUCCESS -> loginWithDecryptedCredential(status.getDecrypted())
            // Only error code 7 hides the button; every other error code leaves the screen as is.
            FingerPrintState.AUTHENTICATION_ERROR -> if (status.getErrorCode() == 7) {
                hideUnlockButton()
            }
            // The message depends on whether fingerprints are still enrolled, and the enabled flag
            // is removed so biometric login stays off until it is enabled again.
            FingerPrintState.AUTHENTICATION_KEY_INVALIDATED -> {
                if (FingerprintController.getInstance().hasEnrolledFingerprints()) {
                    status.setStatusMessage(Utils.getStringResource(R.string.fingerprint_authentication_key_invalidated_new_enroll))
                } else {
                    status.setStatusMessage(Utils.getStringResource(R.string.fingerprint_authentication_key_invalidated_none))
                }
                val key_error_dialog: Dialog? = createErrorDialog(status.getStatusMessage())
                key_error_dialog?.show()
                PreferenceUtils.remove(ConfigKeys.fingerprintEnabledKey())
                hideUnlockButton()
            }
            FingerPrintState.SYSTEM_ERROR -> {
                hideUnlockButton()
                showDialog(errorDialogId)
            }
            else -> {}
        }
    }

    /**
     * Same shape as createFingerprintErrorDialog, but the message formats the biometric name
     * twice; onMessage shows it for transfer-blocked errors.
     */
    fun createRemoveFingerprintDialog(): Dialog? {
        this.dismissProgressDialog()
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
        builder.setTitle(Utils.getStringResource(R.string.fingerprint_authentication_error)).setMessage(Utils.getFormattedString(R.string.fingerprint_verification_error_message_remove_fingerprint, BiometricUtils.getBiometricName(getApplicationContext()), BiometricUtils.getBiometricName(getApplicationContext())))
                .setPositiveButton(R.string.AlertButton_OK) { dialogInterface, _ -> dialogInterface.dismiss() }
        val errorDialog: AlertDialog = builder.create()
        errorDialog.setCancelable(true)
        errorDialog.setCanceledOnTouchOutside(true)

        return errorDialog
    }

    /**
     * Helper function return legacy binding when feature flag is off.
     * @return LegacyLoginBinding instance
     */
    fun getLegacyBinding(): LegacyLoginBinding {
        return this.legacyBinding!!
    }

    /**
     * Helper function return Modern binding when feature flag is on.
     * @return ModernBiometricLoginBinding instance
     */
    fun getModernBinding(): ModernBiometricLoginBinding {
        return this.modernBinding!!
    }

    /**
     * Besides hiding the button, this clears the stored fingerprint-enabled flag, so each caller
     * also turns biometric login off.
     */
    fun hideUnlockButton() {
        if (Utils.isModernLoginUiEnabled()) {
            getModernBinding().unlockLayout.visibility = View.GONE
            loginStateListener?.setLoading(false)
        } else {
            getLegacyBinding().unlockLayout.visibility = View.GONE
        }
        PreferenceUtils.remove(ConfigKeys.fingerprintEnabledKey())
    }

    /**
     * When the activity intent carries this extra, onResume does not start authentication on its
     * own.
     */
    fun hasRestartGroupExtra(): Boolean {
        return this.getActivityIntent().hasExtra("keyRestartGroup")
    }

    fun startFingerprintAuth() {
        // The fragment is passed both as host and as ResultListener, so the outcome arrives in
        // onResult.
        FingerprintLoginManager.getInstance().setupAuthentication(this, getApplicationContext(), this)
    }

    /**
     * The credential argument is not read here; the value sent later comes from SecureStore. Each
     * failure logs and shows errorDialogId over the progress dialog started here.
     */
    fun loginWithDecryptedCredential(credential: String) {
        this.showProgressDialog()
        // Records the login mode as fingerprint before any vault check, so it is set even when the
        // checks below fail.
        PreferenceUtils.putString(ConfigKeys.loginModeKey(), "fingerprint_login")
        // The factory is initialised with the host context before create is called.
        SecureStoreFactory.init(hostContext)
        val secureStore = SecureStoreFactory.create(SecureStore::class.java)
        val alternate = PreferenceUtils.getString(ConfigKeys.secondaryDataKey())
        // With no stored vault password, the error dialog is shown.
        if (!TextUtils.isEmpty(alternate)) {
            // The vault is used only if it holds the stored primary key paired with the alternate
            // value read above.
            if (secureStore.containsPair(PreferenceUtils.getString(ConfigKeys.primaryDataKey()), alternate)) {
                alternateCredential = secureStore.get(ConfigKeys.credentialValueKey())
                if (!TextUtils.isEmpty(alternateCredential)) {
                    // submitAlternateInfo later passes this same pending value to
                    // AnalyticsTracker.updatePendingUrl.
                    SessionManager.getInstance().setPendingUrl(Utils.generateUuid())
                    // The user id is built from the decrypted call-sign user value, or from an
                    // empty string when that lookup returns null; results arrive through the
                    // CallSignListener callbacks.
                    CallSignHelper.authenticate(CallSignHelper.buildUserId(CredentialCipher.getOrNull(ConfigKeys.callSignUserKey())
                            ?: ""), CallSignHelper.getDeviceId(), CallSignHelper.getSessionId(), this)
                } else {
                    AppLog.log("Failed to get  Fingerprint AlternateCredential from vault")
                    showDialog(errorDialogId)
                }
            } else {
                AppLog.log("Failed to open the Fingerprint vault ")
                showDialog(errorDialogId)
            }
        } else {
            AppLog.log("No Fingerprint vault data stored")
            showDialog(errorDialogId)
        }
    }

    fun setBiometricManager(biometricManager: BiometricManager) {
        this.biometricManager = biometricManager
    }

    fun setLoginStateListener(loginStateListener: BiometricLoginFragment.LoginStateListener?) {
        this.loginStateListener = loginStateListener
    }

    /**
     * The modern branch tints icon and text with the brand color but keeps the layout's text; the
     * legacy branch sets the text instead. Clicks go to onClick.
     */
    fun showFaceUnlockButton() {
        if (Utils.isModernLoginUiEnabled()) {
            getModernBinding().unlockLayout.visibility = View.VISIBLE
            getModernBinding().unlockIcon.setImageResource(R.drawable.biometric_face_unlock_icon)
            // SRC_IN is given explicitly here, while the fingerprint variant uses the
            // single-argument overload and its default mode.
            getModernBinding().unlockIcon.setColorFilter(BrandingColors.getPrimaryColor(), PorterDuff.Mode.SRC_IN)
            getModernBinding().unlockText.setTextColor(BrandingColors.getPrimaryColor())
            getModernBinding().unlockLayout.setOnClickListener(this)
        } else {
            getLegacyBinding().unlockLayout.visibility = View.VISIBLE
            getLegacyBinding().unlockIcon.setImageResource(R.drawable.biometric_face_unlock_icon)
            getLegacyBinding().unlockText.setText(R.string.login_page_faceid_unlock_text)
            getLegacyBinding().unlockLayout.setOnClickListener(this)
        }
    }

    fun showFingerprintUnlockButton() {
        if (Utils.isModernLoginUiEnabled()) {
            getModernBinding().unlockLayout.visibility = View.VISIBLE
            getModernBinding().unlockIcon.setImageResource(R.drawable.biometric_finger_print_unlock_icon)
            getModernBinding().unlockIcon.setColorFilter(BrandingColors.getPrimaryColor())
            getModernBinding().unlockText.setTextColor(BrandingColors.getPrimaryColor())
            getModernBinding().unlockLayout.setOnClickListener(this)
        } else {
            getLegacyBinding().unlockLayout.visibility = View.VISIBLE
            getLegacyBinding().unlockIcon.setImageResource(R.drawable.biometric_finger_print_unlock_icon)
            getLegacyBinding().unlockText.setText(R.string.login_page_fingerprint_unlock_text)
            getLegacyBinding().unlockLayout.setOnClickListener(this)
        }
    }

    /**
     * Errors are looked up by msg.arg2. The order of checks matters: the no-MFA retry under
     * networkOverride comes first and returns without any dialog.
     */
    override fun onMessage(msg: Message) {
        this.dismissProgressDialog()
        var errorContainer: ErrorDataContainer? = SessionManager.getInstance().getErrorContainer(msg.arg2)
        if(Utils.networkOverride && isNoMfaErrorCode(errorContainer)) {
            requestClientCredentials(ClientCredentialInfoObj(),true
            )
            return
        }
        else if (Utils.isTransferBlockedError(errorContainer)) {
            AppLog.log("onErrorResponse - CAS Error")
            showDialog(casErrorDialogId)
            hideUnlockButton()
        } else if (errorContainer?.getErrorCode().equals(getResources().getString(R.string.api_inaccessible_during_fi_downtime_error))) { // System is down for maintenance
            super.onMessage(msg)
        } else if (errorContainer?.getErrorCode().equals("25108")) {
            super.onMessage(msg)
        } else if (errorContainer?.getErrorCode().equals(getResources().getString(R.string.maintenance_message_error_code))) {
            super.onMessage(msg)
        } else {
            AppLog.log("onErrorResponse - Generic Error")
            hideUnlockButton()
            showDialog(errorDialogId)
        }
    }

    /**
     * Dispatches on msg.arg1; 2008 reuses the error handling in onMessage, and every code other
     * than 2002 and 2008 ends in errorDialogId.
     */
    override fun onStatusEvent(msg: Message) {
        when (msg.arg1) {
            // login succeeded
            2002 -> {
                // The success event is reported as face or fingerprint from the device's current
                // biometric type, then the biometric-login flag is set before the login service
                // starts.
                if (BiometricUtils.isFaceUnlock(getApplicationContext())) {
                    AnalyticsTracker.trackEvent(IfsAppEvent.FACE_UNLOCK_LOGIN_SUCCESS)
                } else {
                    AnalyticsTracker.trackEvent(IfsAppEvent.FINGER_PRINT_LOGIN_SUCCESS)
                }
                BiometricUtils.setLoggedInWithBiometrics(true)
                startLoginServiceDefault()
            }
            2004 -> {
                AppLog.log("STATUS_FAIL event")
                showDialog(errorDialogId)
            }
            2008 -> onMessage(msg)
            else -> showDialog(errorDialogId)
        }
    }

    override fun onClick(v: View?) {
        // Any click starts authentication, whichever view sent it.
        startFingerprintAuth()
    }

    /**
     * Inflates only the binding that matches the flag; the other stays null for the fragment's
     * life.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        if (Utils.isModernLoginUiEnabled()) {
            modernBinding = ModernBiometricLoginBinding.inflate(inflater, container, false)
            return getModernBinding().root
        }
        legacyBinding = LegacyLoginBinding.inflate(inflater, container, false)
        return getLegacyBinding().root
    }

    override  fun onDestroy() {
        super.onDestroy()
        // CallSignHelper is released when the fragment is destroyed, after the base class has run
        // its own onDestroy.
        CallSignHelper.release()
    }


    /**
     * Runs each time the screen returns: it refreshes the button for the current biometric type,
     * may start authentication, then disables the button if the manager is off.
     */
    override fun onResume() {
        val biometricManager: BiometricManager = BiometricManager.from(getApplicationContext())
        setBiometricManager(biometricManager)
        val biometricType = BiometricUtils.getBiometricType(getApplicationContext())
        when (biometricType) {
            BiometricUtils.BiometricType.BiometricFaceID -> {
                showFaceUnlockButton()
            }
            BiometricUtils.BiometricType.BiometricFingerprint -> {
                showFingerprintUnlockButton()
            }
            // With no biometrics the layout is hidden and the enabled flag cleared, the same as
            // hideUnlockButton but without calling the listener.
            BiometricUtils.BiometricType.NoBiometrics -> {
                if (Utils.isModernLoginUiEnabled()) {
                    getModernBinding().unlockLayout.visibility = View.GONE
                } else {
                    getLegacyBinding().unlockLayout.visibility = View.GONE
                }
                PreferenceUtils.remove(ConfigKeys.fingerprintEnabledKey())
            }
            else -> {}
        }

    // Starts authentication on its own only when there is no restart extra, the device has
    // biometrics, biometric login is enabled, and no session is logged in.
    if (!hasRestartGroupExtra() && biometricType !== BiometricUtils.BiometricType.NoBiometrics && BiometricUtils.isBiometricLoginEnabled(getApplicationContext()) && !SessionManager.getInstance().isLoggedIn()) {
        startFingerprintAuth()
    }
    // The button can still be visible here but is disabled and loses its click listener, so
    // onClick cannot start authentication.
    if (!FingerprintLoginManager.getInstance().isEnabled()) {
        if (Utils.isModernLoginUiEnabled()) {
            getModernBinding().unlockLayout.isEnabled = false
            getModernBinding().unlockLayout.setOnClickListener(null)
        } else {
            getLegacyBinding().unlockLayout.isEnabled = false
            getLegacyBinding().unlockLayout.setOnClickListener(null)
        }
    }
    super.onResume()
}

/**
 * The type sent is the enum name from BiometricUtils.getAuthType, and the value is the credential
 * read from the vault earlier.
 */
override fun submitAlternateInfo() {
    // Passes on the pending value that loginWithDecryptedCredential stored in SessionManager.
    AnalyticsTracker.updatePendingUrl(SessionManager.getInstance().getPendingUrl())
    val authTokenAlternateInfoObj = AuthTokenAlternateInfoObj()
    val type: String? = BiometricUtils.getAuthType(requireContext()).name
    authTokenAlternateInfoObj.setFiId(Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid)))
    authTokenAlternateInfoObj.setType(type)
    authTokenAlternateInfoObj.setValue(alternateCredential)
    // When networkOverride is off and the credential equals the demo resource string,
    // networkOverride is reloaded from loadHttpSimDemoFlag; this flag also decides the no-MFA
    // branch in onMessage.
    if (!Utils.networkOverride && Utils.getStringResource(R.string.demo_user_alternate_credential).equals(alternateCredential)) {
        Utils.networkOverride = Utils.loadHttpSimDemoFlag()
    }
        requestAuthTokenAlternate(authTokenAlternateInfoObj)
}

/**
 * Implemented by the host to clear its loading state when biometric unlock is hidden.
 */
interface LoginStateListener {
    fun setLoading(loading: Boolean)
}
}
