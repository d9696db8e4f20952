/*
 * Builds the settings screen and runs the profile link, switch and unlink flows from it. Each
 * setup method decides one row's visibility from session, configuration and preference state, and
 * records a visibility flag that updateSectionVisibility later reads to collapse empty sections.
 * Profile work goes through ProfileManager, which reports back through the listener callbacks this
 * class implements. Confirmation dialogs report taps as EventBus events whose request codes pick
 * the next step. A switch spans several calls that share the saved initiation response, the target
 * user name and SessionManager flags: initiation, a message with arg1 2005, the session reset,
 * authentication, LoginService, and finally onBegin and onEnd.
 */
package com.banking.bankinglibrary.activities.fragment

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.AccountDetailActivity
import com.banking.bankinglibrary.activities.FingerPrintSettingsActivity
import com.banking.bankinglibrary.activities.MySettingsActivity
import com.banking.bankinglibrary.activities.PostLoginConditionsActivity
import com.banking.bankinglibrary.activities.PushNotificationActivity
import com.banking.bankinglibrary.activities.QuickAccessActivity
import com.banking.bankinglibrary.activities.SSOBrowserActivity
import com.banking.bankinglibrary.activities.SettingsActivity
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationDialogFragment
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.appprofiles.ProfileManager
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.controller.SessionController
import com.banking.bankinglibrary.epoxylogin.BiometricUtils
import com.banking.bankinglibrary.events.DialogConfirmationEvent
import com.banking.bankinglibrary.events.DialogNeutralEvent
import com.banking.bankinglibrary.events.DialogRejectionEvent
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration
import com.banking.bankinglibrary.model.JSON.userConfiguration.AccountPreferencesConfiguration
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserProfileConfiguration
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.notifications.mais.MAISCoordinator
import com.banking.bankinglibrary.notifications.ns.NSCoordinator
import com.banking.bankinglibrary.services.LoginService
import com.banking.bankinglibrary.utils.ActivityLauncher
import com.banking.bankinglibrary.utils.CredentialCipher
import com.banking.bankinglibrary.utils.DateFormatter
import com.banking.bankinglibrary.utils.DisclosureHelper
import com.banking.bankinglibrary.utils.HeaderProvider
import com.banking.bankinglibrary.utils.PermissionUtils
import com.banking.bankinglibrary.utils.PreferenceUtils
import com.banking.bankinglibrary.utils.QuickBalanceHelper
import com.banking.bankinglibrary.utils.SessionCleaner
import com.banking.bankinglibrary.utils.SharedPreferencesStore
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.commands.BioCatchCommand
import com.banking.core.models.request.settings.toggleprofile.UserProfileRequestBody
import com.banking.core.models.response.BioCatchResponseModel
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.toggleprofile.UserProfileResponseModel
import com.banking.core.models.response.settings.toggleprofile.UserProfileSwitchAuthenticationsResponseModel
import com.banking.core.models.response.settings.toggleprofile.UserProfileSwitchInitiationResponseModel
import com.google.android.material.switchmaterial.SwitchMaterial
import callbacks.ProfileManagerCallback
import callbacks.ProfileSwitchCallbackA
import callbacks.ProfileSwitchCallbackB
import app.callbacks.MessageDispatchListener
import app.configuration.ConfigRegistry
import app.configuration.FiConfigurations
import app.fingerprint.ConfigKeys
import app.fingerprint.FingerprintLoginManager
import app.session.SessionManager
import app.sso.AccountsDisplayState
import databinding.SettingsFragmentBinding
import navigation.ActivityNavigator
import tracking.AnalyticsTracker
import biocatch.BioCatchInitializer
import security.DeviceInfo
import security.SecureStoreFactory
import com.banking.bankinglibrary.utils.AccessTokenHandler
import client.ClientInitializer
import logging.AppLog
import org.greenrobot.eventbus.Subscribe

/**
 * Receives profile unlink, switch-initiation and switch-authentication results from
 * ProfileManager, and login progress through onBegin and onEnd, on top of the row handling
 * inherited from BaseSettingsFragment.
 */
class SettingsFragment :
    BaseSettingsFragment(),
    ProfileManagerCallback.Listener,
    ProfileSwitchCallbackB.Listener,
    ProfileSwitchCallbackA.Listener,
    MessageDispatchListener {
    /**
     * Set by setupMySettingsRow and sent as the page URL extra by openMySettings, so it stays null
     * until that row has been set up as available.
     */
    private var mySettingsUrl: String? = null
    /**
     * Every *Visible flag below is written by its row's setup method and read only by
     * updateSectionVisibility, which is why setupViews calls that method after all the row setups.
     */
    private var accountPreferencesVisible = false
    private var biometricVisible = false
    private var pushNotificationsVisible = false
    private var quickBalanceVisible = false
    private var rememberDeviceVisible = false
    private var mySettingsVisible = false
    /**
     * Assigned only in showRememberDeviceSwitch, which is also the only place its click listener
     * is attached, so the remember-device dialog and its event codes 4 and 5 can only follow that
     * assignment.
     */
    private var rememberDeviceToggle: SwitchMaterial? = null
    private var mySettingsLabel: String? = null
    /**
     * Saved by onSwitchInitiationSuccess and handed to startProfileAuthentication by
     * handleSwitchLogout once the switch logout message arrives.
     */
    private var switchInitiationResponse: UserProfileSwitchInitiationResponseModel? = null
    /**
     * Holds the first additionalInfo entry of the initiation response; startProfileAuthentication
     * dereferences it with !! and onSwitchAuthenticationSuccess passes it to LoginService as the
     * currently logged-in user name.
     */
    private var switchTargetUserName: String? = null
    /**
     * Inflated in onCreateView; every setup method reads it, so setupViews can only run after the
     * view exists.
     */
    private lateinit var binding: SettingsFragmentBinding
    /**
     * Taken from the host activity in onCreateView and used for the screens this fragment opens
     * through the navigator.
     */
    private lateinit var router: ActivityNavigator

    /**
     * A SwitchMaterial toggles its checked state before click listeners run, so an unchecked state
     * here means the user just turned the switch off, and that path asks for confirmation before
     * anything changes.
     */
    private val rememberDeviceClickListener = View.OnClickListener {
        if (!rememberDeviceToggle!!.isChecked) {
            val fragmentManager = requireActivity().supportFragmentManager
            // Looking the dialog up by tag first means repeated taps cannot stack several copies
            // of the confirmation dialog.
            val confirmationDialog =
                fragmentManager
                    .findFragmentByTag(
                        "REMEMBER_DEVICE_DIALOG_TAG",
                    ) as ConfirmationDialogFragment?

            if (confirmationDialog == null) {
                // Confirm sends code 4, which clears the stored keys with false and unchecks the
                // switch; reject sends code 5, which only turns the switch back on.
                val dialog =
                    ConfirmationDialogFragment.newInstance(
                        Utils.getStringForId(
                            R.string.AlertTitle_Confirmation,
                        ),
                        Utils.getStringForId(
                            R.string.remember_device_alert_message,
                        ),
                        Utils.getStringForId(
                            R.string.remember_device_alert_dialog_button_label,
                        ),
                        DialogConfirmationEvent(4),
                        Utils.getStringForId(
                            R.string.dialog_fragment_negative_button,
                        ),
                        DialogRejectionEvent(5),
                    )
                dialog
                    .show(fragmentManager, "REMEMBER_DEVICE_DIALOG_TAG")
            }
        } else {
            // Turning the switch on needs no confirmation; the checked state is set again and the
            // stored keys are cleared with true.
            rememberDeviceToggle!!.setChecked(true)
            SessionManager.instance.clearStoredKeys(true)
        }
    }

    /**
     * Returning true for move events keeps drags away from the switch's own touch handling, so the
     * thumb cannot be slid across and every change has to go through the click listener above.
     */
    private val rememberDeviceTouchListener = View.OnTouchListener { deviceToggle, event ->
        event.actionMasked == MotionEvent.ACTION_MOVE
    }

    /**
     * {@inheritDoc}
     */
    override fun onUnlinkSuccess(unlinkProfileResponseModel: UserProfileResponseModel?) {
        // Loading is hidden first so that both the error dialog and the success dialog appear over
        // an idle screen.
        AppLog.log("Profile Unlinked Successful.")
        hideLoading()
        // A null body counts as a failed unlink; only a non-null response goes on to remove the
        // stored profile.
        if (unlinkProfileResponseModel == null) {
            AppLog.log("Profile Unlinking Response is null")
            showProfileErrorDialog(
                Utils.getStringForId(R.string.unlink_personal_profile_failed),
                false,
            )
            return
        } else {
            unlinkCredentials()
        }
    }

    /**
     * Returns the LinkedUserProfile
     */
    fun getLinkedUserProfile(): UserProfileConfiguration.LinkedUserProfile? {
        // Gives null only when linkedUserProfiles or its list is null; whenever the list exists,
        // its first element is taken.
        return getUserProfileConfiguration().linkedUserProfiles
            ?.linkedUserProfileList?.get(0)
    }

    /**
     * Returns the LinkedUserProfileList
     */
    fun getLinkedUserProfileList(): List<UserProfileConfiguration.LinkedUserProfile> {
        // Unlike getLinkedUserProfile, this chain has no null checks; unlinkProfile reads element
        // 0 of the result.
        return getUserProfileConfiguration()
            .linkedUserProfiles
            .linkedUserProfileList
    }

    private fun setupMySettingsRow() {
        // The title, contentDescription and the stored label all share the formatted text, so the
        // row and the opened page carry the same heading.
        val mySettingsConfig = Utils.getMySettingsConfiguration()
        val mySettingsRow = binding.mySettingsRow

        if (Utils.isMySettingsAvailable(mySettingsConfig)) {
            mySettingsLabel =
                formatLabel(Utils.getMySettingsTitle()).apply {
                    mySettingsRow.text = this
                    mySettingsRow.contentDescription = this
                    mySettingsRow.setOnClickListener(this@SettingsFragment)
                }
            mySettingsUrl = mySettingsConfig.mySettingsURL.toString()
            mySettingsVisible = true
        } else {
            mySettingsRow.visibility = View.GONE
            mySettingsVisible = false
        }
        // setOnClickListener replaces any earlier listener, so this lambda overrides the one set
        // in the apply block and taps open openMySettings; it is attached even when the row is
        // hidden.
        mySettingsRow.setOnClickListener { openMySettings() }
    }

    /**
     * {@inheritDoc}
     */
    override fun onSwitchInitiationSuccess(userProfileResponse: UserProfileSwitchInitiationResponseModel?) {
        // A null response ends the attempt with an error dialog that sends no switch-teardown
        // code, because the session has not been touched yet.
        if (userProfileResponse == null) {
            AppLog.log("User Profile Switch Initiation process is successful but the response is null")
            hideProgress()
            showProfileErrorDialog(
                Utils.getStringForId(R.string.switch_profile_error_message),
                false,
            )
            return
        } else {
            AppLog.log("User Profile Switch Initiation process is successful")
        }
        // This flag marks a switch in progress: handleLogoutMessage sends a logout message to
        // handleSwitchLogout only while it is true and the session is active, and
        // handleSwitchLogout resets it.
        SessionManager.instance.setQuickBalanceEnabled(true)
        switchInitiationResponse = userProfileResponse
        switchTargetUserName =
            userProfileResponse.additionalInfo.entry[0].value.toString()
        AppLog.log("Vault Details before Logging out")
        // The vault and ProfileManager are cleared before the logout that follows, which leaves
        // only the saved response and user name to carry the switch forward.
        DeviceInfo.clearVault()
        ProfileManager.clear()
    }

    /**
     * Returns the fingerprintKey for accessing necessary credentials
     */
    private fun getTargetDeviceId(): String {
        // The secure-store key name depends on pushEnabled; when it is true the key also depends
        // on whether getUserLoginName equals "BUSINESS", ignoring case. The value stored under
        // that key is the result, and an empty string stands for a missing value.
        var linkedUserKey: String?
        val isBusiness = getUserLoginName().equals("BUSINESS", ignoreCase = true)
        linkedUserKey =
            if (SessionManager.instance.pushEnabled!!) {
                ConfigKeys.deviceKey(isBusiness)
            } else {
                ConfigKeys.deviceIdKey()
            }
        AppLog.log("TargetDeviceId / FingerPrint Key : %s", linkedUserKey)
        // An empty result is how callers detect that no credentials for the other profile exist,
        // which sends them into the linking flow.
        linkedUserKey =
            SecureStoreFactory.create(DeviceInfo.getDeviceKey()).get(
                linkedUserKey,
            )
        return linkedUserKey ?: ""
    }

    private fun setupPushNotificationsRow() {
        // The row hides when there is no session, push is off, CommHub is on, or TPV retail alerts
        // are on without marketing notifications; it shows in every other case.
        val pushNotificationsRow = binding.pushNotificationsRow

        if (!SessionController.isSessionActive() ||
            !Utils.isPushEnabled() ||
            Utils.isCommHubEnabled() ||
            (Utils.isTpvRetailAlertEnabled() && !Utils.isMarketingNotificationsEnabled()) &&
            Utils.isTpvRetailAlertEnabled()
        ) {
            // Hide push notification settings if the session is inactive, push notifications are disabled,
            // CommHub is enabled, or TPV alerts are enabled without marketing notifications.
            with(pushNotificationsRow) {
                visibility = View.GONE
                isClickable = false
            }
            pushNotificationsVisible = false
        } else {
            // Show the push notification settings.
            val text = formatLabel(getString(R.string.settings_notification_text))
            binding.pushNotificationsRow.text = text
            with(pushNotificationsRow) {
                visibility = View.VISIBLE
                isClickable = true
                setOnClickListener(this@SettingsFragment)
            }
            pushNotificationsVisible = true
        }

        // This lambda replaces the fragment listener set in the visible branch, so taps always go
        // to onPushNotificationsClicked, which checks the notification permission.
        pushNotificationsRow.setOnClickListener { onPushNotificationsClicked() }
    }

    private fun getUserLoginName(): String {
        // When pushEnabled is false, customerId may hold the linked profile's customerType written
        // by setupLinkedProfileRow, and that value is what the "BUSINESS" comparisons in this
        // class test.
        return if (SessionManager.instance.pushEnabled!!) {
            SessionManager.instance.originalDeviceId!!
        } else {
            SessionManager.instance.customerId!!
        }
    }

    /**
     * Capitalizes only the first letter of the label in the modern UI for non-multi-account users.
     */
    private fun formatLabel(text: String): String {
        // Applies the same condition as updateLayoutMargins: modern enrollment turned on and
        // single-account mode.
        return if (Utils.isModernEnrollmentEnabled() &&
            !SessionManager.instance.isMultiAccountMode
        ) {
            Utils.capitalize(text)
        } else {
            text
        }
    }

    private fun setupQuickBalanceRow() {
        val multiAcctMode = SessionManager.instance.isMultiAccountMode
        val quickBalanceRow = binding.quickBalanceRow
        // Hidden in multi-account mode even when quick balance is enabled, and the divider follows
        // the row so no stray separator is left behind.
        if (!QuickBalanceHelper.getInstance().isQuickBalanceEnabled || multiAcctMode) {
            with(quickBalanceRow) {
                visibility = View.GONE
            }
            binding.quickBalanceDivider.visibility = View.GONE
            quickBalanceVisible = false
        } else {
            binding.quickBalanceRow.text = formatLabel(getString(R.string.qb_text))
            with(quickBalanceRow) {
                visibility = View.VISIBLE
            }
            binding.quickBalanceDivider.visibility = View.VISIBLE
            quickBalanceRow.setOnClickListener(this)
            quickBalanceVisible = true
        }
        // Overrides the setOnClickListener(this) above, so tapping the row opens
        // QuickAccessActivity through openQuickBalance.
        quickBalanceRow.setOnClickListener { openQuickBalance() }
    }

    /**
     * Returns UserProfileConfiguration from FI
     */
    private fun getUserProfileConfiguration(): UserProfileConfiguration {
        // The registry is queried on every call, so isProfileLinked and isProfileLinkingEnabled
        // always read the current configuration rather than a cached copy.
        return ConfigRegistry.get(UserProfileConfiguration::class.java) as UserProfileConfiguration
    }

    /**
     * Returns FISpecificConfiguration from FI
     */
    private fun getFiSpecificConfiguration(): FISpecificConfiguration {
        return FiConfigurations.getConfiguration(
            FISpecificConfiguration::class.java,
        ) as FISpecificConfiguration
    }

    /**
     * The inverse of the icon choice in setupAccountProfileRow: in multi-account mode the linked
     * profile row gets the retail icon, otherwise the business icon.
     */
    private fun getAccountIcon(): Int {
        return if (SessionManager.instance.isMultiAccountMode) {
            R.drawable.ic_retail
        } else {
            R.drawable.ic_business
        }
    }

    private fun openAccountPreferences() {
        // Modern enrollment opens the configured URL in SSOBrowserActivity; otherwise the
        // navigator opens the native screen and the launch is tracked for analytics.
        if (Utils.isModernEnrollmentEnabled()) {
            val accountPrefsUrl =
                Utils.getModernAccountPreferences().modernAccountPreferencesURL.toString()
            // An empty URL means nothing happens on tap; no fallback screen is opened.
            if (!TextUtils.isEmpty(accountPrefsUrl)) {
                val intent = Intent(activity, SSOBrowserActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra(
                    "KEY_SSO_WEBVIEW_TITLE",
                    getString(R.string.account_preferences_label),
                )
                intent.putExtra("KEY_SSO_REQUEST_URL", accountPrefsUrl)
                intent.putExtra("KEY_SSO_LAUNCHED_FROM_TOOLBAR", false)
                intent.putExtra("KEY_SSO_HIDE_TOOLBAR", true)
                // Hiding the toolbar and passing the shared request headers lets the web page load
                // with the current session's headers.
                intent.putExtra(
                    "KEY_SSO_REQUEST_HEADER",
                    HeaderProvider.getHeaders() as HashMap<String?, String?>,
                )
                startActivity(intent)
            }
        } else {
            Utils.setLastLaunchId("Account_preferences")
            router.navigateToAccountPreferences(requireActivity())
            AnalyticsTracker.trackState(IfsAppState.TRACK_ACCOUNT_PREFERENCES_LAUNCH)
        }
    }

    /**
     * Rules: no session hides the row; a last login of "username_login" with rememberDevice off
     * hides it; "fingerprint_login" with FINGERPRINT_OOB off hides it. Any other value, including
     * no stored value, shows the switch.
     */
    private fun setupRememberDeviceRow() {
        // Don't show the 'Remember Device' switch if there is no active session
        if (!SessionController.isSessionActive()) {
            hideRememberDeviceRow()
            return
        }
        val auth = SharedPreferencesStore(DeviceInfo.getPreferencesName())
        val lastLogin =
            PreferenceUtils.getString(
                ConfigKeys.loginModeKey(),
            )
        // If the last login was with username hide remember device row
        if (isUsernameLoginHidden(lastLogin)) {
            AppLog.log("Hiding RememberDevice row for Username Login")
            hideRememberDeviceRow()
        } else {
            // Hide remember device if last login was fingerprint (without OOB enabled), otherwise show it
            if (isFingerprintLoginHidden(lastLogin, auth)) {
                AppLog.log("Hiding RememberDevice row for Fingerprint Login")
                hideRememberDeviceRow()
            } else {
                AppLog.log("Showing RememberDevice row")
                showRememberDeviceSwitch()
            }
        }
    }

    /**
     * Starts profile authentication workflow
     * @param userProfileSwitchInitiationResponseModel - Response of profile switching
     */
    private fun startProfileAuthentication(userProfileSwitchInitiationResponseModel: UserProfileSwitchInitiationResponseModel?) {
        // The response comes from the saved field; when it is null the dialog sends code 8, which
        // tears the session down because the old session was already cleared by this point.
        if (userProfileSwitchInitiationResponseModel == null) {
            AppLog.log("Authenticating with Target User Profile but the switch initiation process response is null")
            hideProgress()
            showProfileErrorDialog(
                Utils.getStringForId(R.string.switch_profile_error_message),
                true,
            )
            return
        }
        // Authenticates with the stored device key and the target user name saved at initiation;
        // the results arrive in onSwitchAuthenticationSuccess or onSwitchAuthenticationError.
        ProfileManager.authenticateTargetProfile(
            getTargetDeviceId(),
            switchTargetUserName!!,
            userProfileSwitchInitiationResponseModel,
            this,
        )
    }

    /**
     * Runs on activity creation and again on every resume. handleSwitchingDisclosure comes first
     * because it may continue a pending switch, and updateSectionVisibility must follow every row
     * that sets a visibility flag.
     */
    private fun setupViews() {
        handleSwitchingDisclosure()
        updateLayoutMargins()
        setupAccountProfileRow()
        setupLastLoginRow()
        setupSwitchProfileRow()
        setupMySettingsRow()
        setupAccountPreferencesRow()
        setupBiometricRow()
        setupRememberDeviceRow()
        setupPushNotificationsRow()
        setupQuickBalanceRow()
        updateSectionVisibility()
        setupLogoutRow()
        setupAppVersion()
    }

    /**
     * Starts Fingerprint Onboarding workflow
     */
    private fun openFingerprintSettings() {
        // The feature is marked as known only with an active session, but the settings screen
        // opens either way.
        if (SessionController.isSessionActive()) {
            Utils.markFeatureKnown("fingerprint_feature")
        }
        Utils.setLastLaunchId("Fingerprint_Unlock")
        val intent =
            Intent(
                applicationContext,
                FingerPrintSettingsActivity::class.java,
            )
        startActivity(intent)
    }

    private fun setupLogoutRow() {
        // Logging out needs a session, so the row is shown only while one is active.
        val logoutRow = binding.settingsLogoutRow
        if (SessionController.isSessionActive()) {
            logoutRow.visibility = View.VISIBLE
        } else {
            logoutRow.visibility = View.GONE
        }
        logoutRow.setOnClickListener { logout() }
    }

    /**
     * Updates cardview with profile switch functionality based on IFS configurations.
     * @see .isProfileLinkingEnabled
     * @see .isProfileLinked
     */
    private fun setupSwitchProfileRow() {
        // Shown only when profile linking is enabled, a session is active, and the profile is
        // linked or the user is in multi-account mode. For example, an unlinked single-account
        // user gets no card, while an unlinked multi-account user gets the link-personal row.
        val switchProfileCardView = binding.settingsSwitchProfileCard
        if (!isProfileSwitchAvailable()) {
            switchProfileCardView.visibility = View.GONE
        } else {
            switchProfileCardView.visibility = View.VISIBLE
            if (isProfileLinked()) {
                setupLinkedProfileRow()
            } else {
                setupLinkPersonalRow()
            }
        }
    }

    /**
     * Errors shown here use no switch-teardown code, because an unlink failure leaves the current
     * session as it is.
     */
    private fun handleUnlinkFailed() {
        AppLog.log("Handling failed unlinking profile")
        hideProgress()
        showProfileErrorDialog(
            Utils.getStringForId(R.string.unlink_personal_profile_failed),
            false,
        )
    }

    private fun setupUnlinkProfileRow() {
        val isMultiAccountMode = SessionManager.instance.isMultiAccountMode
        val isPushEnabled = SessionManager.instance.pushEnabled
        // The unlink option needs linking enabled, a linked profile, multi-account mode and push
        // disabled, all four together.
        val showUnlink =
            isProfileLinkingEnabled() && isProfileLinked() && isMultiAccountMode && !isPushEnabled
        val unlinkProfileRow = binding.unlinkProfileRow

        if (showUnlink) {
            unlinkProfileRow.visibility = View.VISIBLE
            binding.unlinkProfileDivider.visibility = View.VISIBLE
        } else {
            binding.unlinkProfileDivider.visibility = View.GONE
        }

        // The click listener is attached whatever the visibility, so showing the row is enough to
        // make it work.
        unlinkProfileRow.setOnClickListener { showUnlinkConfirmation() }

        AppLog.log("Unlinking profile")
    }

    private fun onLinkedProfileClicked() {
        AppLog.log("Linked Profile Clicked")
        // The vault is cleared before the stored device key is read, so the choice below depends
        // only on the secure store.
        DeviceInfo.clearVault()
        val targetDeviceId = getTargetDeviceId()

        // Authenticate the linked profile if targetDeviceId is not set
        if (TextUtils.isEmpty(targetDeviceId)) {
            startProfileLinking()
        } else {
            // Check for speed bump requirement and handle switching process
            if (isSwitchingSpeedbumpEnabled()) {
                AppLog.log("Switching Speed bump enabled so showing profile switch dialog")
                showSwitchingSpeedbump()
            } else {
                AppLog.log("Switching Speed bump not enabled so starting the Profile switching process")
                handleProfileSwitching()
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent,
    ): Boolean {
        // Back always cancels a login in progress; without a session the fragment closes itself
        // and consumes the key, otherwise the base class handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelLogin()
            if (!SessionController.isSessionActive()) {
                finishFragment()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Handles logout message.
     * @param msg - Message
     */
    private fun handleLogoutMessage(msg: Message) {
        // The checks run in order. biometricEnabled is set by the link-personal click, so a logout
        // during linking only resets that flag and skips the base handling. quickBalanceEnabled
        // with an active session means a switch started at initiation. Anything else is an
        // ordinary logout.
        val isQuickBalanceEnable = SessionManager.instance.quickBalanceEnabled
        val isBiometricEnable = SessionManager.instance.biometricEnabled
        if (isBiometricEnable!!) {
            AppLog.log("Logging out the target user - Linking profile")
            SessionManager.instance.setBiometricEnabled(false)
        } else if (isQuickBalanceEnable!! && SessionController.isSessionActive()) {
            handleSwitchLogout()
        } else {
            handleRegularLogout(msg)
        }
    }

    private fun updateLayoutMargins() {
        val mainLayout = binding.settingsLinearLayout
        // The margins are changed on the existing params object, which this runs before, during
        // setupViews, so the next layout pass uses them.
        val layoutParams = mainLayout.layoutParams as ViewGroup.MarginLayoutParams
        // Check if the modern UI is enabled and update layout margins
        if (Utils.isModernEnrollmentEnabled() &&
            !SessionManager.instance.isMultiAccountMode
        ) {
            layoutParams.marginStart = 0
            layoutParams.marginEnd = 0
        }
    }

    private fun openMySettings() {
        // The title extra is the formatted label saved by setupMySettingsRow, so the page heading
        // matches the row text.
        Utils.markFeatureKnown("my_settings_feature")
        Utils.setLastLaunchId("My_Settings")
        val intent = Intent(applicationContext, MySettingsActivity::class.java)
        intent.putExtra(
            "KEY_SSO_WEBVIEW_TITLE",
            mySettingsLabel,
        )
        intent.putExtra("KEY_SSO_REQUEST_URL", mySettingsUrl)
        startActivity(intent)
    }

    /**
     * Checks Fingerprint Login was hidden
     * @param lastLogin   - Last login value from the preference storage
     * @param preferenceStore - Preference store object
     * @return boolean
     */
    private fun isFingerprintLoginHidden(
        lastLogin: String?,
        preferenceStore: SharedPreferencesStore?,
    ): Boolean {
        // A null last-login value or a null store gives false, so the row stays visible.
        if (null != lastLogin && null != preferenceStore) {
            val isFingerprintLogin = lastLogin == "fingerprint_login"
            val fingerprintOOBEnabled =
                preferenceStore.getBoolean(
                    "FINGERPRINT_OOB",
                    false,
                )
            // True only for a fingerprint login without out-of-band fingerprint enabled;
            // fingerprint logins with it enabled still see the switch.
            return (
                isFingerprintLogin &&
                !fingerprintOOBEnabled
            )
        }
        return false
    }

    /**
     * Starts Profile Linking workflow.
     */
    private fun startProfileLinking() {
        AppLog.log("Linked User key & Secrete not available so User needs to go through Linking Process.")
        // Authentication is needed when a linked profile exists in the configuration but no device
        // key for it is stored.
        val isProfileAuthNeeded =
            getLinkedUserProfile() != null &&
                TextUtils.isEmpty(getTargetDeviceId())
        // Check if multi-account mode is enabled and profile authentication is needed for a business user
        if (SessionManager.instance.isMultiAccountMode && isProfileAuthNeeded) {
            // In multi-account mode the linked login ID is used to authenticate the other profile
            // straight away.
            AppLog.log(
                "For a Business user, LinkedProfile is not empty but the targetDeviceId is empty so authenticate linked profile",
            )
            val loginId = getLinkedUserProfile()!!.loginId
            authenticateUser(loginId)
            // Check if multi-account mode is disabled and profile authentication is needed for a personal user
        } else if (!SessionManager.instance.isMultiAccountMode && isProfileAuthNeeded) {
            // In single-account mode this side cannot authenticate the linked business profile, so
            // a dialog asks the user to do it from the business side instead.
            AppLog.log(
                "For a Retail user, LinkedProfile is not empty but the targetDeviceId is empty " +
                    "so authentication of linked profile is needed form business side",
            )
            showBusinessAuthDialog()
        } else {
            // With no linked profile in the configuration there is nothing to authenticate, so the
            // generic switch error is shown.
            showProfileErrorDialog(
                Utils.getStringForId(R.string.switch_profile_error_message),
                false,
            )
        }
    }

    /**
     * Checks UsernameLogin Hidden or not
     * @param lastLoginType last login value from the preference storage
     * @return boolean
     */
    private fun isUsernameLoginHidden(lastLoginType: String?): Boolean {
        if (lastLoginType == null) {
            return false
        }
        // If remember device is selected, the remember device row is not hidden.
        val isUsernameLogin = lastLoginType == "username_login"
        // Having remember-device on keeps the row visible even after a username login.
        val rememeberMeEnabled =
            PreferenceUtils.getBoolean(
                "rememberDevice",
            )
        // For example, "username_login" with rememberDevice false gives true and hides the row;
        // the same login with rememberDevice true gives false.
        return (
            isUsernameLogin &&
                !rememeberMeEnabled
        )
    }

    private fun launchPostLoginConditions() {
        AppLog.log("Handling post-login conditions after switching.")
        val launchConditionsIntent =
            Intent(applicationContext, PostLoginConditionsActivity::class.java)
        // NEW_TASK together with CLEAR_TASK drops the existing back stack, so the user cannot
        // return to the settings of the old profile.
        launchConditionsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(launchConditionsIntent)
    }

    /**
     * Returns Status of Profile Switch Availability
     * @return boolean
     */
    private fun isProfileSwitchAvailable(): Boolean {
        // Multi-account users can switch even before linking, because the card then offers the
        // link-personal row.
        val isMultiAccountMode = SessionManager.instance.isMultiAccountMode
        return (
            isProfileLinkingEnabled() &&
                SessionController.isSessionActive() &&
                (isProfileLinked() || isMultiAccountMode)
        )
    }

    /**
     * Handles a failed UserProfileSwitch authentication.
     */
    override fun onSwitchAuthenticationError(errorResponse: ErrorResponse) {
        // Resetting biometricEnabled keeps a later logout message from being taken for the linking
        // branch of handleLogoutMessage.
        SessionManager.instance.setBiometricEnabled(false)
        AppLog.log("User Profile Switch Authentications Failed.")
        hideProgress()
        // The true flag makes the OK button send code 8, which runs handleUnsuccessfulSwitch to
        // tear the session down.
        showProfileErrorDialog(
            Utils.getStringForId(R.string.switch_profile_error_message),
            true,
        )
    }

    /**
     *  Handles profile switching process
     */
    private fun handleProfileSwitching() {
        AppLog.log("handle Profile Switching")
        val linkedUserProfile = getLinkedUserProfile()

        // A missing linked profile stops here with an error before any device key lookup or
        // network call.
        if (linkedUserProfile == null) {
            // Show error message if the profile is not linked
            showNotLinkedError()
            return
        }

        val targetDeviceId = getTargetDeviceId()
        // Computed before the device key check, so getSwitchLoginId's !! reads run on both paths.
        val loginId = getSwitchLoginId()
        if (TextUtils.isEmpty(targetDeviceId)) {
            // Target device ID is not found so starting the profile linking workflow
            AppLog.log("No targetDeviceId/ConsumerKey found")
            startProfileLinking()
        } else {
            // Target device ID found so starting the profile switching process
            AppLog.log("TargetDeviceId/ConsumerKey found so starting profile switching")
            showLoading()
            // The result arrives through onSwitchInitiationSuccess or onSwitchInitiationError.
            ProfileManager.switchProfile(
                targetDeviceId,
                linkedUserProfile,
                loginId,
                this,
            )
        }
    }

    private fun showBusinessAuthDialog() {
        val message =
            Utils.getStringForId(
                R.string.authenticate_linked_business_profile_message,
            )

        // The OK button carries no event, so closing the dialog starts nothing further.
        val dialog =
            ConfirmationDialogFragment.Builder(message)
                .setCancelable(false)
                .setPositiveButton(
                    Utils.getStringForId(R.string.core_dialog_ok),
                    null,
                )
                .build()

        dialog.show(
            requireActivity().supportFragmentManager,
            SettingsFragment::class.java.name,
        )
    }

    /**
     * Local credentials are removed only after the server reported success in onUnlinkSuccess.
     */
    private fun unlinkCredentials() {
        AppLog.log("Deleting user credentials from respective Vault.")
        // Remove the profile from the device ID and update the UI
        ProfileManager.removeProfile(getTargetDeviceId(), getUserProfileConfiguration())
        // setupLinkPersonalRow hides every linked-profile view, so the screen updates without a
        // reload.
        setupLinkPersonalRow()
        // Its OK button sends code 7, which reopens account details.
        showUnlinkSuccessDialog()
    }

    /**
     * Shows speed bump for switching functionality.
     */
    private fun showSwitchingSpeedbump() {
        // The dialog message comes from FI configuration, not from string resources.
        val title =
            Utils.getStringForId(
                R.string.linked_personal_profile_confirmation_title,
            )
        val message =
            getFiSpecificConfiguration().userProfile.switching.speedbump.message.string
        val readDisclosure =
            Utils.getStringForId(
                R.string.linked_personal_profile_confirmation_read_disclosure,
            )
        val continueButton =
            Utils.getStringForId(
                R.string.linked_personal_profile_confirmation_continue,
            )
        val cancel =
            Utils.getStringForId(
                R.string.linked_personal_profile_confirmation_cancel,
            )

        // Cancel sends neutral code 3, which onNeutralEvent acts on with no branch; Continue sends
        // rejection code 1, which starts handleProfileSwitching.
        val linkedProfileBuilder =
            ConfirmationDialogFragment.Builder(message)
                .setTitle(title)
                .setNeutralButton(cancel, DialogNeutralEvent(3))
                .setNegativeButton(continueButton, DialogRejectionEvent(1))

        // The read-disclosure button, code 2, is added only when the switching disclosure is
        // enabled, and onConfirmationEvent checks the same setting again before opening it.
        if (isSwitchingDisclosureEnabled()) {
            linkedProfileBuilder.setPositiveButton(
                readDisclosure,
                DialogConfirmationEvent(2),
            )
        }
        val dialog = linkedProfileBuilder.build()

        val fragmentManager = requireActivity().supportFragmentManager
        dialog.show(
            fragmentManager,
            SettingsFragment::class.java.name,
        )
    }

    private fun onPushNotificationsClicked() {
        // Without the POST_NOTIFICATIONS permission, a dialog leading to the system notification
        // settings is shown instead of the screen.
        if (PermissionUtils.checkPermission(
                applicationContext,
                Manifest.permission.POST_NOTIFICATIONS,
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Utils.showNotificationSettingsDialog(activity)
        } else {
            Utils.markFeatureKnown("push_notification_feature")
            Utils.setLastLaunchId("Push_Notification")
            // The cast needs the host to be SettingsActivity, whose result launcher opens the
            // screen so the host gets its result.
            val intent = Intent(applicationContext, PushNotificationActivity::class.java)
            (activity as SettingsActivity).activityResultLauncher.launch(intent)
        }
    }

    private fun showUnlinkConfirmation() {
        val title =
            Utils.getStringForId(
                R.string.unlink_personal_profile_confirmation_title,
            )
        val message =
            Utils.getStringForId(
                R.string.unlink_personal_profile_confirmation_details,
            )
        val continueButton =
            Utils.getStringForId(
                R.string.unlink_personal_profile_confirmation_continue,
            )
        val cancel =
            Utils.getStringForId(
                R.string.linked_personal_profile_confirmation_cancel,
            )
        // Continue sends code 6, which calls unlinkProfile; Cancel sends rejection code 3, which
        // onRejectionEvent acts on with no branch, so the dialog just closes.
        val unlinkProfileDialog =
            ConfirmationDialogFragment
                .Builder(message)
                .setTitle(title)
                .setPositiveButton(
                    continueButton,
                    DialogConfirmationEvent(6),
                ).setNegativeButton(cancel, DialogRejectionEvent(3))
                .build()

        val fragmentManager = requireActivity().supportFragmentManager
        unlinkProfileDialog.show(
            fragmentManager,
            SettingsFragment::class.java.name,
        )
    }

    private fun openQuickBalance() {
        Utils.setLastLaunchId("Quick_Balance")
        val intent = Intent(applicationContext, QuickAccessActivity::class.java)
        startActivity(intent)
    }

    private fun showRememberDeviceSwitch() {
        rememberDeviceToggle = binding.rememberDeviceSwitch

        // The initial checked state comes from the value clearKeysIfNeeded returns.
        val clearKeysEnabled = SessionManager.instance.clearKeysIfNeeded()
        rememberDeviceToggle!!.isChecked = clearKeysEnabled
        rememberDeviceToggle!!.setOnClickListener(rememberDeviceClickListener)
        rememberDeviceToggle!!.setOnTouchListener(rememberDeviceTouchListener)
        rememberDeviceVisible = true
    }

    private fun handleRegularLogout(msg: Message) {
        AppLog.log("Regular Logout in progress...")
        // Only this path lets the base class handle the logout message, and the fragment closes
        // after it.
        super.handleMessage(msg)
        finishFragment()
    }

    private fun showProfileErrorDialog(
        message: String,
        isProfileSwitchError: Boolean,
    ) {
        val continueButton = Utils.getStringForId(R.string.core_dialog_ok)
        // Only profile-switch errors carry code 8, so only they tear the session down once
        // acknowledged.
        val positiveEvent =
            if (isProfileSwitchError) {
                DialogConfirmationEvent(8)
            } else {
                DialogConfirmationEvent()
            }

        // The dialog cannot be cancelled, so the user must press OK and the event is always sent.
        val errorDialog =
            ConfirmationDialogFragment
                .Builder(message)
                .setCancelable(false)
                .setPositiveButton(continueButton, positiveEvent)
                .build()
        errorDialog.show(
            requireActivity().supportFragmentManager,
            SettingsFragment::class.java.name,
        )
    }

    /*
     * Clears the session data for the switch flow and starts authenticating the target profile.
     */
    private fun handleSwitchLogout() {
        // The quick-balance flag is cleared first so that any later logout message takes the
        // regular path; the session is then reset and authentication starts with the saved
        // initiation response.
        AppLog.log("Switch Flow Logout in progress...")
        SessionManager.instance.setQuickBalanceEnabled(false)
        clearSessionForSwitch()
        setRefreshing(false)
        startProfileAuthentication(switchInitiationResponse)
    }

    private fun showUnlinkSuccessDialog() {
        // Its OK event, code 7, clears navigation and reopens account details.
        val details =
            Utils.getStringForId(
                R.string.unlink_personal_profile_successful_details,
            )
        val continueButton = Utils.getStringForId(R.string.core_dialog_ok)
        val dialog =
            ConfirmationDialogFragment
                .Builder(details)
                .setCancelable(false)
                .setPositiveButton(continueButton, DialogConfirmationEvent(7))
                .build()

        dialog.show(
            requireActivity().supportFragmentManager,
            SettingsFragment::class.java.name,
        )
    }

    /**
     * {@inheritDoc}
     */
    override fun onUnlinkError(response: ErrorResponse) {
        // Loading and progress are both hidden, once here and once in handleUnlinkFailed.
        AppLog.log("Profile Unlink Error response received! : %s", response.message)
        hideLoading()
        handleUnlinkFailed()
    }

    override fun onBegin() {
        AppLog.log("Switch Profile Login")
        // Marked as logged in before the accounts load. Multi-account mode skips LoginService and
        // goes straight to onEnd; otherwise LoginService is asked to fetch the FI customer with
        // "updateAcc" set to false.
        SessionManager.instance.setLoggedIn(true)
        if (SessionManager.instance.isMultiAccountMode) {
            onEnd()
        } else {
            PreferenceUtils.putBoolean("updateAcc", false)
            val intent = Intent()
            intent.putExtra("KEY_GET_FI_CUSTOMER", true)
            intent.setClass(applicationContext, LoginService::class.java)
            startLoginService(intent)
        }
    }

    private fun handleSwitchAuthError(errorResponse: ErrorResponse) {
        // The error message is dereferenced with !!; only messages containing "Re-authentication"
        // can lead to a new authentication.
        hideLoading()
        if (errorResponse
                .message!!
                .contains("Re-authentication")
        ) {
            AppLog.log("Re-Authentication of personal profile is needed.")
            // In multi-account mode the linked profile's login ID is encrypted into mobileNumber
            // before profile authentication opens; other users get the generic error.
            if (SessionManager.instance.isMultiAccountMode) {
                SessionManager.instance.setFingerprintEnabled(true)
                val linkedProfile = getLinkedUserProfile()
                linkedProfile?.let {
                    SessionManager.instance.setMobileNumber(
                        CredentialCipher.encrypt(it.loginId),
                    )
                }
                router.startProfileAuthentication(requireActivity())
            } else {
                showProfileErrorDialog(
                    Utils.getStringForId(R.string.switch_profile_error_message),
                    false,
                )
            }
        } else {
            showProfileErrorDialog(
                Utils.getStringForId(R.string.switch_profile_error_message),
                false,
            )
        }
    }

    /**
     * Reads the activity intent extra "switchingDisclosureAccepted"; when it is true the switch
     * carries on.
     */
    private fun handleSwitchingDisclosure() {
        AppLog.log("Handling Switching Disclosure Acceptance.")
        val currentIntent = activityIntent()
        val bundle = currentIntent?.extras

        if (bundle != null) {
            val isSwitchingDisclosureAccepted = bundle.getBoolean("switchingDisclosureAccepted")
            if (isSwitchingDisclosureAccepted) {
                AppLog.log("Switching Disclosure Accepted")
                // The extra is reset before switching so that the setupViews run by a later
                // onResume does not start the switch again.
                currentIntent.putExtra("switchingDisclosureAccepted", false)
                // User accepted the disclosure and we want to continue switching
                handleProfileSwitching()
            }
        }
    }

    private fun unlinkProfile() {
        AppLog.log("Unlinking profile")
        showLoading()
        // Uses the ID of the first linked profile; the result comes back through onUnlinkSuccess
        // or onUnlinkError.
        val linkedProfileId =
            getLinkedUserProfileList()[0]
                .id
        val unlinkProfileRequestBody =
            UserProfileRequestBody.LinkedUserProfile(linkedProfileId)
        ProfileManager.unlinkProfile(unlinkProfileRequestBody, this)
    }

    /**
     * Initiation failures share the handler that checks for the re-authentication message.
     */
    override fun onSwitchInitiationError(errorResponse: ErrorResponse) {
        AppLog.log("User Profile Switch Initiation process Failed.")
        handleSwitchAuthError(errorResponse)
    }

    private fun showNotLinkedError() {
        AppLog.log("Profile is not linked so User needs to go through Linking Process.")
        showProfileErrorDialog(
            Utils.getStringForId(R.string.switch_profile_error_message),
            false,
        )
    }

    /**
     * Runs after the user acknowledges a switch error, code 8, once the old session may already be
     * partly cleared; app state, services, session data and navigation are reset in that order.
     */
    private fun handleUnsuccessfulSwitch() {
        AppLog.log("handle Unsuccessful ProfileSwitch with logout.")
        clearAppState()
        stopServices()
        clearSessionData()
        resetNavigation()
        hideProgress()
    }

    private fun hideRememberDeviceRow() {
        // Both the row and its switch are hidden, and the flag is cleared for
        // updateSectionVisibility.
        binding.rememberDeviceRow.visibility = View.GONE
        binding.rememberDeviceSwitch.visibility = View.GONE
        rememberDeviceVisible = false
    }

    /**
     * For example, with only the last-login row in the account section the four flags are false
     * and the whole section is hidden; if any flag is true, it stays as it is.
     */
    private fun updateSectionVisibility() {
        // Hide the account settings section if none of its rows (except LastLogin) is available
        if (!mySettingsVisible &&
            !accountPreferencesVisible &&
            !biometricVisible &&
            !rememberDeviceVisible
        ) {
            binding.accountSettingsSection.visibility = View.GONE
        }
        // Hide push notification and quick balance section if no rows are available
        if (!pushNotificationsVisible && !quickBalanceVisible) {
            binding.pushQuickBalanceSection.visibility = View.GONE
        }
    }

    override fun onEnd() {
        AppLog.log("show Accounts of the switched profiles")
        // The cast needs applicationContext to be the Application instance.
        val context = applicationContext
        ClientInitializer.initialize(context as Application)
        initBioCatch()
        // A multi-account user who has not accepted the disclosure sees it first, and the method
        // returns before progress is hidden or the fragment closes.
        if (SessionManager.instance.isMultiAccountMode &&
            !Utils.hasAcceptedDisclosure()
        ) {
            showBusinessDisclosure()
            return
        }

        // Post-login conditions, when required, replace the accounts screen and clear the task.
        if (DisclosureHelper.shouldShowPostLoginConditions()) {
            launchPostLoginConditions()
        } else {
            launchAccountsAfterSwitch()
        }
        hideProgress()
        finishFragment()
    }

    private fun initBioCatch() {
        AppLog.log("initializing BioCatchAPI.")
        // The callback only logs, so a BioCatch failure does not stop the switch.
        BioCatchInitializer.initialize(requireContext(), BioCatchCallback())
    }

    /**
     * BioCatchAPI callback.
     */
    class BioCatchCallback : BioCatchCommand.Callback {
        /**
         * {@inheritDoc}
         */
        override fun onSuccess(bioCatchResponseModel: BioCatchResponseModel?) {
            AppLog.log("BioCatch init success %s", bioCatchResponseModel)
        }

        /**
         * {@inheritDoc}
         */
        override fun onFailure(errorResponse: ErrorResponse) {
            AppLog.log(
                "BioCatch did not initialize: %s",
                errorResponse.message,
            )
        }
    }

    override fun onMessage(msg: Message) {
        // The error text comes from the session's error container, looked up by the message's
        // arg2.
        hideProgress()
        showErrorDialog(
            SessionManager.instance.getErrorContainer(
                msg.arg2,
            ).errorMessage,
            R.string.error_dialog_title,
        )
        super.onMessage(msg)
    }

    private fun isProfileLinked(): Boolean {
        return getUserProfileConfiguration()
            .isProfileLinked
    }

    private fun isProfileLinkingEnabled(): Boolean {
        return getUserProfileConfiguration()
            .isProfileLinkingEnabled
    }

    /**
     * Returns Status of Switching Disclosure
     */
    private fun isSwitchingDisclosureEnabled(): Boolean {
        // Read from FI configuration on every call, used both when building the speed bump and
        // when its disclosure event arrives.
        return getFiSpecificConfiguration()
            .userProfile
            .switching
            .disclosure
            .isEnabled
    }

    /**
     * Returns Status of Switching Speedbump
     */
    private fun isSwitchingSpeedbumpEnabled(): Boolean {
        // When false, onLinkedProfileClicked skips the dialog and switches at once.
        return getFiSpecificConfiguration()
            .userProfile
            .switching
            .speedbump
            .isEnabled
    }

    /**
     * Launches Accounts page after profile switch
     */
    private fun launchAccountsAfterSwitch() {
        hideProgress()
        // Navigation history and the accounts-displayed state are reset so the accounts screen
        // loads fresh for the new profile.
        NavigationManager.clear()
        AppLog.log("No post-login conditions to handle; launching accounts after switching.")
        AccountsDisplayState.setDisplayed(false)
        val accountsIntent = Intent(activity, AccountDetailActivity::class.java)
        accountsIntent.putExtra("SHOW_LOADING_DIALOG", true)
        // finishCurrent closes the settings screen, and the extra asks the accounts screen to show
        // a loading dialog.
        ActivityLauncher.openAccountDetails(router, activity, accountsIntent, true, finishCurrent = true)
    }

    /**
     * Handles the logout message and passes other messages to the base fragment.
     */
    override fun handleMessage(msg: Message) {
        // Messages with arg1 2005 go to handleLogoutMessage, which picks the linking, switch or
        // regular path; all others go to the base class.
        if (msg.arg1 == 2005) {
            handleLogoutMessage(msg)
        } else {
            super.handleMessage(msg)
        }
    }

    /**
     * Save Linked Profile details data
     */
    private fun saveLinkedProfileDetails(
        mobileNumber: String,
        customerId: String,
    ) {
        // Restores the mobile number and customer ID after clearSession wiped them.
        AppLog.log("saving Linked Profile Details %s", mobileNumber)
        SessionManager.instance.setMobileNumber(mobileNumber)
        SessionManager.instance.setCustomerId(customerId)
    }

    /**
     * Save Original Profile details data
     */
    private fun saveOriginalProfileDetails(
        deviceToken: String,
        originalDeviceId: String,
    ) {
        // Restores the device token and original device ID, which getTargetDeviceId and
        // getSwitchLoginId read during a switch.
        AppLog.log("saving Original Profile Details %s", deviceToken)
        SessionManager.instance.setDeviceToken(deviceToken)
        SessionManager.instance.originalDeviceId = originalDeviceId
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The first build of the rows; onResume rebuilds them each time.
        setupViews()
    }

    @Subscribe
    fun onConfirmationEvent(event: DialogConfirmationEvent) {
        when (event.requestCode) {
            8 ->
                handleUnsuccessfulSwitch()
            2 -> {
                if (isSwitchingDisclosureEnabled()) {
                    router.showSwitchDisclosure(requireActivity())
                }
            }
            6 ->
                unlinkProfile()
            7 -> {
                NavigationManager.clear()
                val accountsIntent = Intent(activity, AccountDetailActivity::class.java)
                ActivityLauncher.openAccountDetails(
                    router,
                    activity,
                    accountsIntent,
                    true,
                    finishCurrent = true,
                )
                AppLog.log("Unlink successful")
            }
            4 -> {
                // Confirmation from the remember-device dialog: the stored keys are cleared with
                // false and the switch stays unchecked.
                SessionManager.instance.clearStoredKeys(false)
                rememberDeviceToggle!!.setChecked(false)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding =
            SettingsFragmentBinding
                .inflate(inflater, container, false)
        // The host's injected navigator routes the rows that open other screens.
        router = (requireActivity() as IFSActivityController).sessionManager
        return binding.root
    }

    @Subscribe
    fun onNeutralEvent(event: DialogNeutralEvent) {
        val code = event.requestCode
    }

    override fun onPause() {
        // Mirrors the register in onResume, so configuration updates reach the fragment only while
        // it is in the foreground.
        Utils.getConfigCache().unregister(this)
        super.onPause()
    }

    @Subscribe
    fun onRejectionEvent(event: DialogRejectionEvent) {
        // 1 is Continue on the speed bump and starts the switch; 5 is Cancel on the
        // remember-device dialog and turns the switch back on.
        when (event.requestCode) {
            1 ->
                handleProfileSwitching()
            5 ->
                rememberDeviceToggle!!.setChecked(true)
        }
    }

    override fun onResume() {
        AppLog.log("onResume called!")
        // Registered before the base onResume runs, and undone in onPause.
        Utils.getConfigCache().register(this)
        super.onResume()
        SessionManager.instance.addNetworkListener(
            21112L,
            this,
        )
        // Rebuilding on each resume picks up session and configuration changes made on screens
        // opened from here.
        setupViews()
    }

    companion object

    private fun setupAccountPreferencesRow() {
        val multiAcctMode = SessionManager.instance.isMultiAccountMode
        val accountPreferencesRow = binding.accountPreferencesRow

        // Needs an active session, single-account mode and the account preferences configuration
        // turned on.
        val isVisible =
            SessionController.isSessionActive() &&
                !multiAcctMode &&
                ConfigRegistry.get(
                    AccountPreferencesConfiguration::class.java,
                ).enabled

        if (isVisible) {
            accountPreferencesRow.text = formatLabel(getString(R.string.account_preferences_label))
            with(accountPreferencesRow) {
                visibility = View.VISIBLE
                isClickable = true
                setOnClickListener(this@SettingsFragment)
            }
            accountPreferencesVisible = true
        } else {
            with(accountPreferencesRow) {
                visibility = View.GONE
                isClickable = false
            }
            accountPreferencesVisible = false
        }
        // Replaces the fragment listener set above, so taps open openAccountPreferences.
        accountPreferencesRow.setOnClickListener {
            openAccountPreferences()
        }
    }

    /**
     * Account profile display row: shows the customer name, the profile icon and
     * the account-type badge (Personal / Business).
     */
    private fun setupAccountProfileRow() {
        val view = binding.accountProfileRow

        val usernameTextView = binding.accountsUsernameTextview
        usernameTextView.text = Utils.getCustomerName()
        usernameTextView.setTextColor(Color.BLACK)

        // Profile icon, gray-tinted
        val profileIcon = binding.accountsProfileIconImageview
        val isMultiAccountMode = SessionManager.instance.isMultiAccountMode
        // The current profile's icon: business for multi-account mode, retail otherwise.
        profileIcon.setImageResource(
            if (isMultiAccountMode) R.drawable.ic_business else R.drawable.ic_retail,
        )
        profileIcon.setColorFilter(Color.GRAY)

        // Account type badge (Personal / Business)
        val accountType = binding.accountsTypeTextview
        // The Personal or Business badge appears only when BMA is enabled and no network override
        // is set.
        if (Utils.isBmaEnabled() && !Utils.networkOverride) {
            accountType.text = if (isMultiAccountMode) {
                Utils.getStringForId(R.string.profile_type_business)
            } else {
                Utils.getStringForId(R.string.profile_type_personal)
            }
        } else {
            accountType.visibility = View.GONE
        }

        if (SessionController.isSessionActive()) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    override fun onSwitchAuthenticationSuccess(userProfileAuthenticationResponse: UserProfileSwitchAuthenticationsResponseModel?) {
        // A null body is treated as a switch error, so OK tears the session down with code 8.
        if (userProfileAuthenticationResponse == null) {
            AppLog.log("User Profile Switch Authentications Successful but Response is null")
            hideProgress()
            showProfileErrorDialog(
                Utils.getStringForId(R.string.switch_profile_error_message),
                true,
            )
            return
        }

        // Clearing Previous Login states
        clearLoginState()
        // The existing access token is written back into the request headers under the
        // authorization key after the login state is cleared.
        if (!TextUtils.isEmpty(AccessTokenHandler.getToken())) {
            SessionManager.instance
                .requestHeaders!!
                .put(Utils.getStringForId(R.string.authorization_token), AccessTokenHandler.getToken())
        }
        // A non-empty token from the response becomes the user identifier and turns rememberMe on.
        val token = ProfileManager.extractToken(userProfileAuthenticationResponse)
        if (!TextUtils.isEmpty(token)) {
            SessionManager.instance.userIdentifier = token
            SessionManager.instance.rememberMe = true
        }

        // Determine the new account mode
        val isMultiAccountMode =
            getUserLoginName().equals("BUSINESS", ignoreCase = true)
        SessionManager.instance.isMultiAccountMode = isMultiAccountMode
        // Flipping pushEnabled swaps which stored IDs getUserLoginName, getSwitchLoginId and
        // getTargetDeviceId read from now on.
        SessionManager.instance.pushEnabled = !SessionManager.instance.pushEnabled
        val switchedUser = switchTargetUserName
        // Listens for the login-client success result that the LoginService started below is
        // expected to produce.
        SessionManager.instance.addNetworkListener(
            LoginRequestCodes.LOGIN_CLIENT_SUCCESS,
            this@SettingsFragment,
        )

        val loginService = Intent(applicationContext, LoginService::class.java)
        // Both extras tell LoginService that this login is part of a switch and which user is now
        // signed in.
        loginService.putExtra("isProfileSwitching", true)
        loginService.putExtra("currentlyLoggedInUserName", switchedUser)
        startLoginService(loginService)
    }

    private fun setupAppVersion() {
        // The same version string is used for screen readers.
        val appVersionValue = binding.appVersionValue
        val appVersion = Utils.getAppVersion()
        appVersionValue.text = appVersion
        appVersionValue.contentDescription = appVersion
    }

    private fun setupBiometricRow() {
        val biometricSettingsRow = binding.biometricSettingsRow
        val biometricState = binding.biometricState

        // Both views start hidden; only the group visibility set below decides whether the
        // biometric rows appear.
        biometricSettingsRow.visibility = View.GONE
        biometricState.visibility = View.GONE

        val biometricGroup = binding.biometricUnlockGroup
        // Every view in the group gets the fragment as listener; the lambdas at the end then
        // replace it for the row and state views.
        for (viewId in biometricGroup.referencedIds) {
            binding.root.findViewById<View>(viewId).setOnClickListener(this)
        }
        // The rows appear only when the device can authenticate biometrically; the status text
        // then also serves as the content description.
        if (BiometricUtils.canAuthenticate(requireContext())) {
            biometricGroup.visibility = View.VISIBLE
            biometricSettingsRow.text = BiometricUtils.getBiometricTitle(applicationContext)
            biometricState.text =
                FingerprintLoginManager.getInstance().statusText
                    .also {
                        biometricState.contentDescription = it
                    }
            biometricVisible = true
        } else {
            biometricGroup.visibility = View.GONE
            biometricVisible = false
        }
        biometricSettingsRow.setOnClickListener { openFingerprintSettings() }
        biometricState.setOnClickListener { openFingerprintSettings() }
    }

    private fun setupLastLoginRow() {
        val lastLoginRow = binding.settingsAccountsLastLoginRow
        val lastLoginValue = binding.userAccountsLastLoginValue
        // Converts the stored last-login date from "yyyy-MM-dd" to "MMM d, yyyy"; an empty result
        // hides the row.
        val lastLoginString =
            DateFormatter.convert(
                SessionManager.instance.lastLoginDate,
                "yyyy-MM-dd",
                "MMM d, yyyy",
            )
        if (SessionController.isSessionActive() &&
            !TextUtils.isEmpty(lastLoginString)
        ) {
            lastLoginValue.text = lastLoginString
            lastLoginValue.contentDescription = lastLoginString
            lastLoginRow.visibility = View.VISIBLE
        } else {
            lastLoginRow.visibility = View.GONE
        }
    }

    /**
     * Starts authenticate user workflow
     */
    private fun authenticateUser(loginId: String) {
        AppLog.log("Authenticating User")
        // The login ID is encrypted into mobileNumber before the navigator opens profile
        // authentication.
        SessionManager.instance.setFingerprintEnabled(true)
        SessionManager.instance.setMobileNumber(CredentialCipher.encrypt(loginId))
        router.startProfileAuthentication(requireActivity())
    }

    private fun setupLinkPersonalRow() {
        val isMultiAccountMode = SessionManager.instance.isMultiAccountMode
        val isPushEnabled = SessionManager.instance.pushEnabled
        // Needs linking enabled, no linked profile, an active session, multi-account mode and push
        // disabled, all five together.
        val showLinkPersonalRow =
            isProfileLinkingEnabled() &&
                !isProfileLinked() &&
                SessionController.isSessionActive() &&
                isMultiAccountMode &&
                !isPushEnabled

        val linkPersonalRow = binding.linkPersonalProfileRow

        if (showLinkPersonalRow) {
            linkPersonalRow.visibility = View.VISIBLE
        } else {
            linkPersonalRow.visibility = View.GONE
        }

        linkPersonalRow.setOnClickListener {
            // biometricEnabled set here is what makes handleLogoutMessage take the linking branch
            // on the next logout message.
            SessionManager.instance.setBiometricEnabled(true)
            SessionManager.instance.setFingerprintEnabled(true)
            router.startProfileAuthentication(requireActivity())
        }

        // Hide linked profile views
        binding.linkedProfileHeader.visibility = View.GONE
        binding.unlinkProfileDivider.visibility = View.GONE
        binding.linkedProfileRow.visibility = View.GONE
        binding.unlinkProfileRow.visibility = View.GONE
    }

    /**
     * Clean up data before profile switch for Multi-Acct mode
     */
    private fun clearSessionForSwitch() {
        // Services, notification coordinators, cached session data and account details are cleared
        // before the session object is reset.
        stopServices()
        // stop NS Coordinator
        NSCoordinator.shutdown()
        MAISCoordinator.shutdown()
        SessionCleaner.clean()
        Utils.refreshAccountDetails()
        // clear SessionManager, keeping the profile details needed for the switch
        val previousDeviceToken = SessionManager.instance.deviceToken
        val previousOriginalDeviceId = SessionManager.instance.originalDeviceId
        val previousMobileNumber = SessionManager.instance.mobileNumber
        val previousCustomerId = SessionManager.instance.customerId
        val previousPushEnabled = SessionManager.instance.pushEnabled
        SessionManager.instance.clearSession()
        saveOriginalProfileDetails(previousDeviceToken!!, previousOriginalDeviceId!!)
        saveLinkedProfileDetails(previousMobileNumber!!, previousCustomerId!!)
        SessionManager.instance.pushEnabled = previousPushEnabled
    }

    /**
     * Returns the login Identifier for performing the switching process
     * @return String - Login identifier
     */
    private fun getSwitchLoginId(): String {
        // With push enabled the mobile number is used, otherwise the device token.
        return if (SessionManager.instance.pushEnabled!!) {
            SessionManager.instance.mobileNumber!!
        } else {
            SessionManager.instance.deviceToken!!
        }
    }

    private fun setupLinkedProfileRow() {
        // Redundant with setupSwitchProfileRow's checks but keeps the method usable alone; on
        // failure both linked rows hide.
        val showLinkedProfileRow =
            isProfileLinkingEnabled() && isProfileLinked() && SessionController.isSessionActive()
        if (!showLinkedProfileRow) {
            binding.linkedProfileRow.visibility = View.GONE
            binding.unlinkProfileRow.visibility = View.GONE
            return
        }
        // With push disabled, the linked profile's loginId and customerType are written into
        // mobileNumber and customerId, or empty strings when there is no linked profile;
        // getUserLoginName later reads customerId.
        if (!SessionManager.instance.pushEnabled) {
            val loginId =
                if (getLinkedUserProfile() != null) {
                    getLinkedUserProfile()!!.loginId
                } else {
                    ""
                }
            val customerType =
                if (getLinkedUserProfile() != null) {
                    getLinkedUserProfile()!!.customerType
                } else {
                    ""
                }
            SessionManager.instance.mobileNumber = loginId
            SessionManager.instance.customerId = customerType
        }
        val displayName =
            if (getLinkedUserProfile() != null) {
                getLinkedUserProfile()!!.displayName
            } else {
                ""
            }

        // Show linked profile row with personal info
        binding.switchProfilesText.text = formatLabel(getString(R.string.switch_profiles))
        // The link-personal text is formatted here too, although the link row is hidden on this
        // path.
        binding.linkPersonalProfileText.text = formatLabel(getString(R.string.link_personal_profile))
        binding.linkPersonalProfileRow.visibility = View.GONE
        binding.linkedProfileRow.visibility = View.VISIBLE
        binding.linkedProfileHeader.visibility = View.VISIBLE

        // Set up linked profile row
        binding.linkedProfileName.text = displayName
        // The icon is the opposite of the current profile's type, drawn in gray like the profile
        // icon.
        binding.linkedProfileIcon.setImageResource(getAccountIcon())
        binding.linkedProfileIcon.setColorFilter(Color.GRAY)

        // Setup unlink profile row and divider
        setupUnlinkProfileRow()

        // Set up linked profile row click listener
        binding.linkedProfileRow.setOnClickListener { onLinkedProfileClicked() }
    }
}
