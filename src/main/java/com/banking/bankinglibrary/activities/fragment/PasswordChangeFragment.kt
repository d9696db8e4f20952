/*
 * Shows a Compose form that makes the user pick a new password, checks it live against configured
 * regex rules and a retype match, and sends a change request built from the form and session
 * values. The request's outcome comes back through the message callbacks. A success saves the
 * pending password and restarts login. Selected errors open an alert instead of the base handling:
 * a declining recovery-enabled dialog raises a DialogConfirmationEvent, which this fragment's
 * subscriber turns into the recovery web page. The pending password is the only state shared
 * between the button callback and the success handler.
 */
package com.banking.bankinglibrary.activities.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.ForgotPasswordActivity
import com.banking.bankinglibrary.activities.fragment.dialogFragments.AlertDialogFragment
import com.banking.bankinglibrary.events.DialogConfirmationEvent
import com.banking.bankinglibrary.events.ExitToLoginScreenEvent
import com.banking.bankinglibrary.model.JSON.fiConfiguration.CredentialConfiguration
import com.banking.bankinglibrary.model.request.beans.ChangePasswordInfoObj
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.utils.DeviceUtils
import com.banking.bankinglibrary.utils.CredentialCipher

import app.configuration.FiConfigurations as ConfigurationProvider
import services.CredentialStore
import locator.ServiceLocator
import org.greenrobot.eventbus.Subscribe
import app.session.SessionManager

import unnamed.LoginTheme as AppTheme
import unnamed.Dimens
import unnamed.FormTextField
import unnamed.PrimaryButtonColor

import java.util.Locale

/**
 * This fragment is used to change the password for a user.
 */
class PasswordChangeFragment : AbstractLoginFragment() {
    /**
     * Request code tied to the expired-temporary-password alert; onConfirmationEvent opens the
     * recovery page only for confirmations that carry this same code.
     */
    private val dialogRequestCode = 1
    /**
     * Set on every Next click and read in handleRequestSuccess, so the saved password is the one
     * from the last submitted request; it stays null until the first click.
     */
    private var pendingPassword: String? = null

    /**
     * Sets up Compose for the screen
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val ctx = requireContext()
        return androidx.compose.ui.platform.ComposeView(ctx).apply {
            setContent {
                AppTheme {
                    // Both configuration lookups run during composition, so the flag and the
                    // validator list are read again on each recomposition of this content.
                    PasswordResetScreen(
                        isDisplayTemporaryPassword = isDisplayTemporaryPassword(),
                        passwordValidators = loadPasswordValidators(),
                        onConfirmPasswordChange = { currentPassword: String, newPassword: String ->
                            pendingPassword = newPassword
                            val oldPassword = if (isDisplayTemporaryPassword()) {
                                // When the flag is true the old-password field is hidden, so the
                                // form's current password is empty and the old password comes from
                                // the decrypted session userId instead.
                                CredentialCipher.decrypt(SessionManager.getInstance().userId)
                            } else {
                                // When the flag is false this is the value typed into the
                                // "Temporary password" field.
                                currentPassword
                            }
                            val encAuthToken = CredentialCipher.decrypt(
                                SessionManager.getInstance().authToken
                            )
                            val changePasswordInfoObj = ChangePasswordInfoObj(
                                encAuthToken,
                                newPassword,
                                oldPassword
                            )
                            changePassword(changePasswordInfoObj)
                        }
                    )
                }
            }
        }
    }

    /**
     * Registration happens before super.onResume and is undone in onPause, so the fragment is
     * registered only while it is resumed.
     */
    override fun onResume() {
        Utils.getConfigCache().register(this)
        super.onResume()
    }

    override fun onPause() {
        Utils.getConfigCache().unregister(this)
        super.onPause()
    }

    /**
     * @return the configured display-temporary-password flag, or false when it is not configured
     */
    private fun isDisplayTemporaryPassword(): Boolean {
        // Any null along the configuration, its password section or the flag itself gives false.
        return ConfigurationProvider.getConfiguration(CredentialConfiguration::class.java)?.let { config ->
            config.password?.let { passwordSettings ->
                passwordSettings.isDisplayTemporaryPassword
            }
        } ?: false
    }

    /**
     * Error codes are looked up by msg.arg2, and each branch decides whether the base class still
     * gets the message.
     */
    override fun onMessage(msg: Message) {
        //if user's password has expired, show Credential Recovery prompt
        val errorDataContainer = SessionManager.getInstance().getErrorContainer(msg.arg2)
        // A missing container or code becomes "", which matches no configured code and drops to
        // the later branches.
        val errorCode = errorDataContainer?.errorCode?.uppercase(Locale.getDefault()) ?: ""
        if (errorCode.equals(Utils.getStringForId(R.string.temporary_password_expired_error_code), ignoreCase = true)) {
            hideLoading()
            // The error-specific text wins; only a null or empty result falls back to the
            // configuration-based temporary-password text, so message is non-null at the !! below.
            var message: String? = getErrorMessage(errorCode)
            if (TextUtils.isEmpty(message)) {
                message = getTemporaryPasswordMessage()
            }
            val title = Utils.getStringForId(R.string.forgot_login_label)
            showAlertDialog(message!!, title, dialogRequestCode)
        } else if (msg.arg2 == 1013) {
            // For arg2 1013 a fixed backend-error alert is shown whose button posts
            // ExitToLoginScreenEvent, and the base handler is not called.
            val alternateMessages = AlertDialogFragment.newInstance(
                Utils.getStringForId(R.string.AlertTitle_BackendServerError),
                Utils.getStringForId(R.string.AlertMessage_BackendServerError),
                Utils.getStringForId(R.string.AlertButton_OK),
                ExitToLoginScreenEvent()
            )
            // Not cancelable, so the alert can be left only through its button.
            alternateMessages.setCancelable(false)
            alternateMessages.show(fragmentManager!!, PasswordChangeFragment::class.java.name)
        } else if (errorDataContainer?.errorCode != null && errorDataContainer.errorCode != resources.getString(
                R.string.invalid_password_change_error
            )
            && errorDataContainer.errorCode != resources.getString(R.string.invalid_params_error)
        ) {
            // Both remaining branches pass the message to the base class unchanged.
            super.onMessage(msg)
        } else {
            super.onMessage(msg)
        }
    }

    /**
     * Picks one of four texts from two switches, for example recovery enabled but no contact info
     * gives the unlock-option-only message.
     */
    private fun getTemporaryPasswordMessage(): String {
        return if (Utils.isCredentialRecoveryEnabled()) {
            if (Utils.hasContactInfo()) {
                resources.getString(R.string.temporary_password_alert_message_with_unlock_and_fi_contact_info)
            } else {
                resources.getString(R.string.temporary_password_alert_message_with_unlock_option_only)
            }
        } else {
            if (Utils.hasContactInfo()) {
                resources.getString(R.string.temporary_password_alert_message_with_fi_contact_info_only)
            } else {
                resources.getString(R.string.temporary_password_alert_message_generic)
            }
        }
    }

    /**
     * Reads the [CredentialConfiguration] configuration and returns the password validators it defines
     */
    private fun loadPasswordValidators(): List<PasswordValidator> {
        val credConf = ConfigurationProvider.getConfiguration(CredentialConfiguration::class.java)
        val validators = ArrayList<PasswordValidator>()
        // A missing configuration, password section or validator list leaves the list empty, which
        // hides the rules section and lets Next depend only on the password match.
        credConf?.password?.passwordValidators?.let { jsonValidators ->
            jsonValidators.forEach {
                // Keeps configuration order, which is also the order the rules are listed on
                // screen.
                validators.add(PasswordValidator(pattern = it.pattern, message = it.label.string))
            }
        }
        return validators
    }


    /**
     * Only request id 2002 is handled here; every other id goes to the base class.
     */
    override fun handleRequestSuccess(msg: Message) {
        val requestId = msg.arg1
        when (requestId) {
            2002 -> {
                val logSession: CredentialStore = ServiceLocator.locate(
                    requireContext(), CredentialStore::class.java
                )

                // The store gets the session authToken as read, not the decrypted value sent in
                // the request, paired with the last password submitted.
                if(pendingPassword!=null){
                    logSession.save(
                        SessionManager.getInstance().authToken,
                        pendingPassword!!
                    )
                }
                // Clearing userId happens before the login service restarts, so the session value
                // used as an old password is not carried into it.
                SessionManager.getInstance().userId = null
                startLoginServiceDefault()
            }

            else -> super.handleRequestSuccess(msg)
        }
    }

    /*
  * Open the Username and password recovery webpage
  *
  * @param url
  */
    private fun openForgotPasswordWebView(url: String?) {
        // Null or empty URLs are ignored, so no activity starts when recovery has no URL
        // configured.
        if (TextUtils.isEmpty(url)) return
        // Passed as an extra for the recovery web view, carrying the device offering id under
        // "offering_id".
        val headerMap: HashMap<String, String> = HashMap<String, String>()
        headerMap["offering_id"] = DeviceUtils.getOfferingId()
        val i = Intent(getHostActivity(), ForgotPasswordActivity::class.java)
        i.putExtra("WEBVIEW_REQUEST_URL", url)
        i.putExtra("KEY_WEBVIEW_REQUEST_HEADER", headerMap)
        // A detached fragment has no host activity, and then the intent is dropped.
        if (getHostActivity() != null) getHostActivity()!!.startActivity(i)
    }


    /**
     * Returning true consumes the back press; navigation is left to whatever handles message 113.
     */
    override fun handleBackPressed(): Boolean {
        sendMessage(113)
        return true
    }

    private fun showAlertDialog(message: String, title: String, requestID: Int) {
        // With credential recovery enabled the dialog offers the given title as an action that
        // posts DialogConfirmationEvent with requestID, plus a close button; otherwise it has one
        // positive button with no event.
        val alternateMessages: AlertDialogFragment = if (Utils.isCredentialRecoveryEnabled()
        ) AlertDialogFragment.Builder(message)
            .setTitle(Utils.getStringForId(R.string.AlertTitle_Sorry))
            .setPositiveButton(title, DialogConfirmationEvent(requestID))
            .setNegativeButton(Utils.getStringForId(R.string.close), null)
            .build()
        else AlertDialogFragment.Builder(message)
            .setTitle(Utils.getStringForId(R.string.AlertTitle_Sorry))
            .setPositiveButton(Utils.getStringForId(R.string.dialog_fragment_positive_button), null)
            .build()
        // The dialog is tagged with LoginFragment's simple name, not this class's name.
        alternateMessages.showDialog(fragmentManager, LoginFragment::class.java.simpleName)
    }

    /**
     * Runs only for confirmations carrying dialogRequestCode; other dialogs' confirmations are
     * ignored here.
     */
    @Subscribe
    fun onConfirmationEvent(event: DialogConfirmationEvent) {
        if (event.requestCode == dialogRequestCode) {
            openForgotPasswordWebView(Utils.getCredentialRecoveryUrl())
        }
    }

    /**
     * Holds all form state locally in remembered values, and reports the entered passwords only
     * through onConfirmPasswordChange.
     */
    @Composable
    fun PasswordResetScreen(
        isDisplayTemporaryPassword: Boolean,
        passwordValidators: List<PasswordValidator>,
        onConfirmPasswordChange: (String, String) -> Unit
    ) {
        var currentPassword by remember { mutableStateOf("") }
        var newPassword by remember { mutableStateOf("") }
        var confirmPassword by remember { mutableStateOf("") }
        // These two flags are written by the rule and match indicators during their composition,
        // and are read to enable Next.
        var validPassword by remember { mutableStateOf(false) }
        var validConfirmPassword by remember { mutableStateOf(false) }

        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .imePadding()
                .padding(Dimens.padding)
        ) {

            Text(
                text = "You must change your password",
                modifier = Modifier.padding(bottom = Dimens.padding),
                style = MaterialTheme.typography.h6
            )

            if(passwordValidators.isNotEmpty()) {
                Text(
                    text = "Your new password must meet these requirements:",
                    style = MaterialTheme.typography.body1
                )

                PasswordRules(
                    validators = passwordValidators,
                    password = newPassword,
                    onPasswordValidation = { isValid -> validPassword = isValid }
                )
                Spacer(modifier = Modifier.size(Dimens.padding))
            }

            // The field appears only when the flag is false, matching the callback that uses the
            // typed value only in that case.
            if (!isDisplayTemporaryPassword) {
                FormTextField(
                    label = "Temporary password",
                    value = currentPassword,
                    onValueChanged = { currentPassword = it },
                    showMaskedPassword = true
                )
                Spacer(modifier = Modifier.size(Dimens.padding))
            }

            FormTextField(
                label = "Password",
                value = newPassword,
                onValueChanged = { newPassword = it },
                showMaskedPassword = true
            )

            Spacer(modifier = Modifier.size(Dimens.padding))
            FormTextField(
                label = "Retype password",
                value = confirmPassword,
                onValueChanged = { confirmPassword = it },
                showMaskedPassword = true,
                keyboardType = KeyboardType.Password
            )

            Spacer(modifier = Modifier.size(Dimens.spacing))
            PasswordMatchIndicator(newPassword, confirmPassword, onValidation = { validConfirmPassword = it })

            // Takes the leftover height in the column so the button sits below all fields.
            Spacer(modifier = Modifier.weight(1f))


            // With no rules configured, validPassword is never updated and stays false, so only
            // the match check gates Next.
            val isNextButtonEnabled = if(passwordValidators.isNotEmpty()) validPassword && validConfirmPassword else validConfirmPassword

            // The click passes the typed values as they are; the enabled flag is the only check
            // before the request goes out.
            Button(
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = PrimaryButtonColor,
                ),
                onClick = {
                    onConfirmPasswordChange(currentPassword, newPassword)
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = isNextButtonEnabled
            ) {
                Text("Next")
            }
        }
    }

    @Composable
    fun PasswordRules(
        validators: List<PasswordValidator>,
        password: String,
        onPasswordValidation: (Boolean) -> Unit
    ) {
        // Regex.matches needs the whole password to fit the pattern, so for example ".{8,}" fails
        // on "abc1234" (7 characters) and passes on "abc12345".
        val validationResults = validators.map { rule ->
            rule.getPattern().toRegex().matches(password)
        }

        // Reports true only when every rule matches.
        onPasswordValidation(validationResults.all { it })

        Column {
            validators.forEachIndexed { index, rule ->
                val isValid = validationResults[index]
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Results are matched to rules by index, which holds because validationResults
                    // was mapped from the same list.
                    Icon(
                        imageVector = if (isValid) Icons.Default.CheckCircle else Icons.Default.Cancel,
                        contentDescription = null,
                        tint = if (isValid) Color.Green else Color.Red
                    )
                    Spacer(modifier = Modifier.width(Dimens.spacing))
                    Text(
                        text = rule.getMessage()
                    )
                }
            }
        }
    }

    @Composable
    fun PasswordMatchIndicator(
        password: String,
        confirmPassword: String,
        onValidation: (Boolean) -> Unit
    ) {
        // Two empty fields count as not matching, so Next stays disabled until a password is
        // typed.
        val isMatching = password == confirmPassword && password.isNotEmpty()

        // Called on every recomposition, so the parent's flag follows each keystroke in either
        // field.
        onValidation(isMatching)

        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = if (isMatching) Icons.Default.CheckCircle else Icons.Default.Cancel,
                contentDescription = null,
                tint = if (isMatching) Color.Green else Color.Red
            )
            Spacer(modifier = Modifier.width(Dimens.spacing))
            Text(
                text = if (isMatching) "Passwords match" else "Passwords do not match"
            )
        }
    }

    /**
     * Holds a regex pattern and its on-screen label from the configuration; the fields are private
     * and read only through the two getters.
     */
    data class PasswordValidator(
        private val pattern: String,
        private val message: String
    ) {
        fun getPattern(): String {
            return pattern
        }

        fun getMessage(): String {
            return message
        }
    }
}
