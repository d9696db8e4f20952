/*
 * Runs the pre-login screen in one of two layouts, chosen by Utils.isModernLoginUiEnabled(): a
 * modern layout that holds only a LoginFragment, or a classic layout that adds a
 * BiometricLoginFragment, a branding image, an insurance notice and a link menu. onCreate inflates
 * the layout, wires the keyboard and gesture listeners, and starts the BioCatchSdk session and the
 * installer check. onResume re-adds fragments, refreshes branding, shows any alerts carried as
 * intent extras, and runs the root and keyboard checks. A downward fling opens
 * QuickBalanceActivity unless a scroll of the login box just happened, which the scroll touch
 * listener records in scrollHandled. Glide reports the branding image result through
 * LoginImageRequestListener, which switches between the branded and default colour schemes.
 */
package com.banking.bankinglibrary.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentContainerView

import biocatch.BioCatchSdk

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.LoginFragment
import com.banking.bankinglibrary.activities.fragment.dialogFragments.AlertDialogFragment
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.branding.BrandingColors
import com.banking.bankinglibrary.epoxylogin.BiometricLoginFragment
import com.banking.bankinglibrary.epoxylogin.BiometricUtils
import com.banking.bankinglibrary.events.DialogConfirmationEvent
import com.banking.bankinglibrary.model.JSON.LocalizationLabel
import com.banking.bankinglibrary.model.JSON.fiConfiguration.BioCatchConfiguration
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnauthorizedInstallationDetectionConfig
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.NavigationRequest
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.bankinglibrary.utils.DeviceUtils
import com.banking.bankinglibrary.utils.LoginHelper
import com.banking.bankinglibrary.utils.PrefsUtils
import com.banking.bankinglibrary.utils.QuickBalanceHelper
import com.banking.bankinglibrary.utils.RootDetector
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.utils.ViewListenerHelper
import com.bumptech.glide.Glide

import app.configuration.FiConfigurations

import java.util.Hashtable
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.abs

import logging.AppLog

import app.fingerprint.ConfigKeys

import tracking.AnalyticsTracker

/**
 * This activity provides the app's login screen.
 */
class LoginActivity : Hilt_LoginActivity(), LoginFragment.UserSwitchListener {

    private lateinit var parentLayout: View
    /**
     * scrollView, brandingImage and insuranceText, like the link buttons and menu borders, are
     * assigned only on the classic path of onCreate, so code that reads them must run only when
     * the modern UI is disabled, as every call inside this class does.
     */
    internal lateinit var scrollView: ScrollView
    internal lateinit var brandingImage: ImageView
    internal lateinit var insuranceText: TextView
    private lateinit var moreLink: Button
    private lateinit var locationsLink: Button
    private lateinit var signupLink: Button
    internal lateinit var loginMenuItemBorderRight: View
    internal lateinit var loginMenuItemBorderLeft: View
    private lateinit var gestureDetector: GestureDetector
    /**
     * Default colours of the classic layout (white background, black text), set in onCreate; they
     * stay 0 in the modern layout. restoreDefaultLayout and updateInsuranceText read them.
     */
    private var backgroundColor: Int = 0
    private var textColor: Int = 0
    /**
     * True while the user drags a login box that is taller than its scroll view, and for 300 ms
     * after lifting the finger; while true, onFling does not open quick balance. Only
     * setupScrollTouchListener sets and clears it.
     */
    private var scrollHandled = false

    /**
     * Fed by dispatchTouchEvent only when quick balance is enabled; it detects a mostly vertical
     * downward fling.
     */
    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {

        /** The maximum vertical distance to be covered to consider the screen swipe.  */
        private val maxVerticalDistance = 5000
        private val minSwipeDistance = 50
        private val maxHorizontalDelta = 100
        private val minVelocity = 10

        // Returning true makes gestureDetector.onTouchEvent report ACTION_DOWN as handled, and
        // dispatchTouchEvent returns that value instead of the normal dispatch result.
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent,
            velocityX: Float, velocityY: Float
        ): Boolean {
            // Trace: a fling from (200, 300) to (230, 420) with velocityY 900 has a horizontal
            // delta of 30 < 100, a downward delta of 120 > 50 and a speed above 10, so
            // QuickBalanceActivity starts unless scrollHandled is set. An upward fling gives a
            // negative delta and never matches. The method always returns false.
            try {
                if (e1 == null) return false

                // Flings that cover more than 5000 px vertically are discarded.
                if (abs(e2.y - e1.y) > maxVerticalDistance) {
                    return false
                }

                // Swipe down to go to quick balance
                if (abs(e2.x - e1.x) < maxHorizontalDelta &&
                    e2.y - e1.y > minSwipeDistance && abs(velocityY) > minVelocity && !scrollHandled
                ) {
                    val intent = Intent(
                        applicationContext, QuickBalanceActivity::class.java
                    )
                    startActivity(intent)
                }
            } catch (e: Exception) {
                // ignored
            }
            return false
        }
    }

    /**
     * Registered on the classic layout only; it lifts the scroll view while the soft keyboard is
     * up, but only on phones in portrait with the branding image shown.
     */
    private val keyboardListener = object : ViewListenerHelper.StepUpListener {
        override fun onShown(keypadHeight: Int) {
            if (DeviceUtils.isTabletDevice().not() &&
                resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT &&
                isBrandingImageVisible
            ) {
                val elevateMultiplier = 0.5f
                // Shifts by a quarter of the display height: on a display 2000 px tall, 2000 * 0.5
                // / 2 = 500, so translationY becomes -500. keypadHeight is not used.
                val elevationDelta = (Utils.getDisplayHeight() * elevateMultiplier / 2).toInt()
                scrollView.translationY = -elevationDelta.toFloat()
            }
        }

        override fun onHidden() {
            if (DeviceUtils.isTabletDevice().not() &&
                resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT &&
                isBrandingImageVisible
            ) {
                // Undoes the shift from onShown, under the same three conditions.
                scrollView.translationY = 0F
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout chosen here must match the one read again in onResume, ensureFragments and
        // hideLoginUi, since each branch looks up different view ids.
        val isModernLoginUiEnabled = Utils.isModernLoginUiEnabled()
        if (isModernLoginUiEnabled) {
            inflateLayout(R.layout.modern_ui_login_activity, null, true)
            parentLayout = findViewById(R.id.loginParent)
            actionBarWrapper.setHomeAsUpEnabled(false)
            gestureDetector = GestureDetector(this, gestureListener)
        } else {
            inflateLayout(R.layout.epoxy_login_activity_layout, null, true)
            actionBarWrapper.setTitle(R.string.navigation_login)
            gestureDetector = GestureDetector(this, gestureListener)
            parentLayout = findViewById(R.id.loginParent)
            backgroundColor = ContextCompat.getColor(this, R.color.white)
            textColor = ContextCompat.getColor(this, R.color.black)
            scrollView = findViewById(R.id.scroll)
            brandingImage = findViewById(R.id.imageBrandLogin)
            insuranceText = findViewById(R.id.deposit_insurance_systems_textview)
            actionBarWrapper.setHomeAsUpEnabled(false)

            ViewListenerHelper(getParentLayout()).setStepUpListener(keyboardListener)
            // Arms the one-time custom keyboard warning, which onResume shows and then clears.
            PrefsUtils.putBoolean("NOTIFY_USER_ON_CUSTOM_KEYBOARD", true)
            setupLoginMenu()
        }
        // Both steps run on each creation, on either layout.
        startBioCatchSession()
        verifyInstaller(applicationContext)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that processIntentAlerts in the next onResume reads the
        // new extras; the timeout extra is handled right away.
        setIntent(intent)
        handleTimeoutIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so the fragments are present after recreation; see ensureFragments.
        ensureFragments()
        val isModernLoginUiEnabled = Utils.isModernLoginUiEnabled()
        if (isModernLoginUiEnabled) {
            getParentLayout().setBackgroundColor(BrandingColors.getBackgroundColor())
        } else {
            actionBarWrapper.setTitle(R.string.navigation_login)
            val loginBoxLayout = findViewById<View>(R.id.login_box_layout)
            loginBoxLayout.visibility = View.VISIBLE
            loginBoxLayout.setBackgroundColor(backgroundColor)
            val switchUser = findViewById<ImageButton?>(R.id.switch_user)
            // The switch-user button shows only when both login-key preferences are true; the
            // button may be absent from the layout, hence the nullable lookup.
            if (PrefsUtils.getBoolean(ConfigKeys.loginKey(true)) &&
                PrefsUtils.getBoolean(ConfigKeys.loginKey(false)) && switchUser != null
            ) {
                switchUser.visibility = View.VISIBLE
            } else {
                switchUser?.visibility = View.GONE
            }
            // processIntentAlerts removes each extra it handles, so a later resume does not show
            // the same dialog again.
            refreshLoginUi()
            setupScrollTouchListener()
            processIntentAlerts()
            // The locations link shows only when maps are available, with text and content
            // description taken from the login label for the LOCATIONS id.
            if (Utils.isMapsAvailable()) {
                locationsLink.visibility = View.VISIBLE
                locationsLink.text = Utils.getLoginLabel(StaticNavigationItem.LOCATIONS.id)
                locationsLink.contentDescription = Utils.getLoginLabel(StaticNavigationItem.LOCATIONS.id)
            } else {
                locationsLink.visibility = View.GONE
            }
            signupLink.text = Utils.getLoginLabel("SignUp")
            signupLink.contentDescription = Utils.getLoginLabel("SignUp")
        }
        // These run on both layouts on every resume; on a rooted device the login UI is hidden
        // each time.
        checkRootedDevice()
        updateScreenSecurity()
        AnalyticsTracker.trackState(IfsAppState.LOGIN)
        val notifyUserOnCustomKeyboard = PrefsUtils.getBoolean("NOTIFY_USER_ON_CUSTOM_KEYBOARD")
        // Shown at most once per arming: the flag is set in the classic onCreate and cleared right
        // after the dialog. It also needs the default input method to come from a non-system app
        // and the custom keyboard setting to be off.
        if (notifyUserOnCustomKeyboard && !isSystemKeyboardInUse() && !BiometricUtils.isCustomKeyboardEnabled(
                applicationContext
            )
        ) {
            AlertDialogFragment.Builder(
                Utils.getStringResource(R.string.AlertMessage_Use_Default_Keyboard)
            )
                .setTitle(Utils.getStringResource(R.string.AlertTitle_Warning))
                .setPositiveButton(Utils.getStringResource(R.string.dialog_fragment_positive_button), null)
                .build()
                .showDialog(
                    supportFragmentManager,
                    LoginFragment::class.java.simpleName
                )
            PrefsUtils.putBoolean("NOTIFY_USER_ON_CUSTOM_KEYBOARD", false)
        }
    }

    /**
     * The normal dispatch always runs first, so views still get the event; when all three quick
     * balance conditions hold, the value returned is the gesture detector's, not the views'.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        var dispatchTouchEvent = super.dispatchTouchEvent(ev)
        // Quick balance swipe is only detected when the feature is available and enabled
        if (QuickBalanceHelper.getInstance().isQuickBalanceEnabled() && QuickBalanceHelper.getInstance().isQuickBalanceEnabledInConfig() &&
            PrefsUtils.contains("qb_enabled_id")
        ) {
            dispatchTouchEvent = gestureDetector.onTouchEvent(ev)
        }
        return dispatchTouchEvent
    }

    override fun isPreLoginScreen(): Boolean {
        return true
    }

    /**
     * Counts every fragment held by supportFragmentManager against what the layout needs: 2 for
     * classic, 1 for modern. With fewer, fresh fragments are added; for example, a classic screen
     * holding one fragment gets a new LoginFragment and a new BiometricLoginFragment. Otherwise
     * the existing instances are passed to addFragment again for their containers, and the
     * biometric one is skipped in modern mode.
     */
    private fun ensureFragments() {

        val fragments = supportFragmentManager.fragments

        val requiredFragmentSize = if (!Utils.isModernLoginUiEnabled()) {
            2 // Login fragment + biometrics login fragment
        } else {
            1 // Only Login fragment
        }

        if (fragments.size < requiredFragmentSize) {

            addFragment(LoginFragment(), R.id.loginFragment_container_view, false)

            if (!Utils.isModernLoginUiEnabled()) {
                addFragment(BiometricLoginFragment(), R.id.biometric_fragment_container, false)
            }
        } else {
            // Restore fragments as needed
            for (fragment in supportFragmentManager.fragments) {
                when (fragment) {
                    is LoginFragment -> {
                        addFragment(fragment, R.id.loginFragment_container_view, false)
                    }
                    is BiometricLoginFragment -> {
                        if (!Utils.isModernLoginUiEnabled()) {
                            addFragment(fragment, R.id.biometric_fragment_container, false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Empty string when no branding URL is stored; it is still passed to Glide as is.
     */
    private val brandingImageUrl: String
        get() = PrefsUtils.getStringForKey("KEY_LOGIN_IMAGE_CURRENT_URL", "")

    /**
     * Picks the locked-user text from two flags: recovery plus contact info, recovery only,
     * contact info only, or the generic message.
     */
    private val lockedUserMessage: String?
        get() {
            return when {
                Utils.isCredentialRecoveryEnabled() && Utils.hasContactInfo() -> {
                    Utils.getStringResource(R.string.locked_user_alert_message_with_unlock_and_fi_contact_info)
                }

                Utils.isCredentialRecoveryEnabled() -> {
                    Utils.getStringResource(R.string.locked_user_alert_message_with_unlock_option_only)
                }

                Utils.hasContactInfo() -> {
                    Utils.getStringResource(R.string.locked_user_alert_message_with_fi_contact_info_only)
                }
                else -> {
                    Utils.getStringResource(R.string.locked_user_alert_message_generic)
                }
            }
        }

    private fun getParentLayout(): View = parentLayout

    /**
     * Used when the device is rooted; hides the container of the login form for the active layout.
     */
    private fun hideLoginUi() {
        val isModernLoginUiEnabled = Utils.isModernLoginUiEnabled()
        if (isModernLoginUiEnabled) {
            findViewById<FragmentContainerView>(R.id.loginFragment_container_view).visibility = View.GONE
        } else {
            findViewById<View>(R.id.login_box_layout).visibility = View.GONE
        }
    }

    /**
     * Starts a session only when BioCatch is enabled and both wupURL and vendorId are configured;
     * a new random UUID string is passed on each call.
     */
    private fun startBioCatchSession() {
        if (Utils.isBioCatchEnabled()) {
            val bioVendorConfig = FiConfigurations.getConfiguration(BioCatchConfiguration::class.java)
            val bioVendorId = bioVendorConfig.vendorId
            val bioWupUrl = bioVendorConfig.wupURL

            if (bioWupUrl != null && bioVendorId != null) {
                BioCatchSdk.start(bioWupUrl, bioVendorId, application, UUID.randomUUID().toString(), this)
            }
        }
    }

    /**
     * Calls onResume directly on the fragment found by the biometric container id to redraw it;
     * only the classic path places a fragment in that container.
     */
    override fun onUserSwitchRequested() {
        // Refreshes the biometric fragment UI.
        getFragmentById(R.id.biometric_fragment_container).onResume()
    }

    /**
     * Handles three boolean extras in turn (too_many_attempts, service_stopped, user_on_hold).
     * Each shows its own dialog, removes its extra so it is handled once, and resets the
     * FORCE_LOGOUT preference to false. More than one can fire in a single call.
     */
    private fun processIntentAlerts() {
        val intent = intent

        if (intent != null && intent.getBooleanExtra("too_many_attempts", false)) {
            intent.removeExtra("too_many_attempts")
            // The localized error label takes precedence; when it is missing or empty,
            // lockedUserMessage supplies the text.
            val labelModel: LocalizationLabel? = Utils.getErrorMessageLabel(
                Utils.getStringResource(R.string.multiple_invalid_login_attempts)
            )
            val message: String = when {
                labelModel != null -> labelModel.string
                else -> ""
            }
            val alertMessage = if (TextUtils.isEmpty(message)) {
                lockedUserMessage
            } else {
                message
            }
            // requestDialogId 0 is the id carried by the DialogConfirmationEvent when credential
            // recovery is on.
            showAlertDialog(
                alertMessage,
                Utils.getStringResource(R.string.unlock_login_label),
                requestDialogId = 0 // Add specific request Id if we need to change the default behaviour.
            )
            PrefsUtils.putBoolean("FORCE_LOGOUT", false)
        }

        if (intent != null && intent.getBooleanExtra("service_stopped", false)) {
            intent.removeExtra("service_stopped")
            val alert = AlertDialogFragment
                .Builder(Utils.getStringResource(R.string.AlertMessage_Service_Stopped))
                .setTitle(
                    Utils.getStringResource(R.string.AlertTitle_Sorry)
                ).setPositiveButton(Utils.getStringResource(R.string.dialog_fragment_positive_button), null).build()

            alert.showDialog(
                supportFragmentManager,
                LoginFragment::class.java.simpleName
            )
            PrefsUtils.putBoolean("FORCE_LOGOUT", false)
        }
        if (intent != null && intent.getBooleanExtra("user_on_hold", false)) {
            intent.removeExtra("user_on_hold")
            val alert = AlertDialogFragment
                .Builder(Utils.getStringResource(R.string.ER25108))
                .setTitle(
                    Utils.getStringResource(R.string.AlertTitle_Sorry)
                ).setPositiveButton(Utils.getStringResource(R.string.dialog_fragment_positive_button), null).build()

            alert.showDialog(
                supportFragmentManager,
                LoginFragment::class.java.simpleName
            )
            PrefsUtils.putBoolean("FORCE_LOGOUT", false)
        }
    }

    /**
     * Reached only from onNewIntent here. postAtFrontOfQueue puts the dialog ahead of messages
     * already queued on the main looper.
     */
    private fun handleTimeoutIntent(intent: Intent?) {
        if (intent != null && intent.getBooleanExtra("timeout", false)) {
            intent.removeExtra("timeout")
            Handler(Looper.getMainLooper()).postAtFrontOfQueue {
                showInactivityAlert(this)
            }
        }
    }

    private fun showInactivityAlert(activity: LoginActivity) {
        val alertDialog = AlertDialogFragment.newInstance(
            activity.getString(R.string.AlertTitle_InActivity),
            0,
            activity.getString(R.string.AlertMessage_InActivity),
            null
        )
        // The user must dismiss the dialog with its button; back presses and outside taps do not
        // close it.
        alertDialog.isCancelable = false

        alertDialog.show(activity.supportFragmentManager, LoginActivity::class.java.name)
    }

    /**
     * Installed on each resume, and only while login_box_layout is visible. A drag counts as
     * scrolling only when the box is taller than the scroll view; if the box fits, the listener
     * removes itself on the first move. Releasing schedules scrollHandled to clear after 300 ms,
     * and a new move before then cancels that pending reset, so the flag stays true across quick
     * consecutive drags. Returning false leaves the scroll view's own handling intact.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupScrollTouchListener() {
        val loginBoxLayout = findViewById<View>(R.id.login_box_layout)
        if (loginBoxLayout.visibility == View.VISIBLE) {
            val handler = Handler(Looper.getMainLooper())
            val isRunnableActive = AtomicBoolean(false)
            scrollView.setOnTouchListener { _, motionEvent ->
                when (motionEvent.action) {
                    MotionEvent.ACTION_MOVE, MotionEvent.ACTION_SCROLL -> {
                        if (scrollView.height < loginBoxLayout.height) {
                            if (isRunnableActive.get()) {
                                isRunnableActive.set(false)
                                // Removes only what was posted through this local handler, that
                                // is, the pending reset.
                                handler.removeCallbacksAndMessages(null)
                            }
                            scrollHandled = true
                        } else {
                            scrollView.setOnTouchListener(null)
                        }
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        handler.postDelayed({
                            scrollHandled = false
                            isRunnableActive.set(false)
                        }, 300)
                        isRunnableActive.set(true)
                    }
                }
                false
            }
        }
    }

    private val isBrandingImageVisible: Boolean
        get() = brandingImage.visibility == View.VISIBLE

    /**
     * When the helper has no insurance info, the view is left as it is. The text colour follows
     * the image: black on the default layout, or the white default background colour when the
     * image is hidden.
     */
    private fun updateInsuranceText() {
        val insuranceInfo = LoginHelper.getInsuranceInfo()

        if (!insuranceInfo.isEmpty()) {
            insuranceText.text = insuranceInfo.text
            insuranceText.contentDescription = insuranceInfo.description
            insuranceText.visibility = View.VISIBLE

            if (isBrandingImageVisible) {
                insuranceText.setTextColor(textColor)
            } else {
                insuranceText.setTextColor(backgroundColor)
            }
        }
    }

    /**
     * Moves a pending login_to_display value into the ConfigKeys.keyFor() preference and deletes
     * the source so it applies once, then reloads the branding image, link colours and insurance
     * text.
     */
    fun refreshLoginUi() {
        if (PrefsUtils.contains("login_to_display")) {
            val type = PrefsUtils.getStringValue("login_to_display")
            PrefsUtils.putString(ConfigKeys.keyFor(), type)
            PrefsUtils.remove("login_to_display")
        }
        loadBrandingImage(brandingImageUrl)
        applyLinkColors()
        updateInsuranceText()
    }

    /**
     * Colours of the three link buttons and the two menu borders are taken from BrandingColors
     * again on each refresh.
     */
    private fun applyLinkColors() {
        signupLink.setBackgroundColor(BrandingColors.getLinkColor())
        signupLink.backgroundTintList = ColorConfig.getTintList()
        moreLink.setBackgroundColor(BrandingColors.getLinkColor())
        moreLink.backgroundTintList = ColorConfig.getTintList()
        locationsLink.setBackgroundColor(BrandingColors.getLinkColor())
        locationsLink.backgroundTintList = ColorConfig.getTintList()
        loginMenuItemBorderRight.setBackgroundColor(BrandingColors.getBorderColor())
        loginMenuItemBorderLeft.setBackgroundColor(BrandingColors.getBorderColor())
    }

    /**
     * The listener switches the layout once Glide finishes: restoreDefaultLayout on success,
     * applyBrandedLayout on failure.
     */
    private fun loadBrandingImage(url: String) {
        AppLog.log("updateBrandingImage url = %s", url)
        val imageRequest = Glide.with(this)
            .load(url)
            .listener(
                LoginImageRequestListener(url, this)
            )

        imageRequest.into(brandingImage)
    }

    /**
     * Fallback when the branding image fails to load: hides it and switches to branded colours. In
     * landscape the switch-user button loses its END constraint. In portrait, when visible, it is
     * pinned to the parent's start, end and top (0 is ConstraintLayout.LayoutParams.PARENT_ID) and
     * the scroll view is pushed down. Margins are dp converted to px with rounding: at density
     * 2.0, 16 dp gives 32 and 100 dp gives 200.
     */
    internal fun applyBrandedLayout() {
        brandingImage.visibility = View.GONE
        val switchUser = findViewById<ImageButton>(R.id.switch_user)
        switchUser?.let {
            if (Utils.isLandscape()) {
                val constraint = ConstraintSet()
                val parentLayout = findViewById<ConstraintLayout>(R.id.loginParent)

                constraint.clone(parentLayout)

                constraint.clear(R.id.switch_user, ConstraintSet.END)

                constraint.applyTo(parentLayout)
            } else {
                if (it.visibility == View.VISIBLE) {
                    val switchUserLayoutParams = it.layoutParams as ConstraintLayout.LayoutParams

                    switchUserLayoutParams.endToEnd = 0
                    switchUserLayoutParams.topToTop = 0
                    switchUserLayoutParams.startToStart = 0
                    val scaleDensity = resources.displayMetrics.density
                    val padding16 = (16 * scaleDensity + 0.5f).toInt()
                    val padding100 = (100 * scaleDensity + 0.5f).toInt()
                    val scrollLayoutParams =
                        findViewById<ScrollView>(R.id.scroll).layoutParams as ConstraintLayout.LayoutParams
                    scrollLayoutParams.setMargins(padding16, padding100, padding16, 0)
                }
            }
        }
        getParentLayout().setBackgroundColor(BrandingColors.getBackgroundColor())
        insuranceText.setTextColor(BrandingColors.getTextColor())
    }

    /**
     * Counterpart for a successful image load: shows the image and restores the white background
     * and black insurance text.
     */
    internal fun restoreDefaultLayout() {
        brandingImage.visibility = View.VISIBLE
        getParentLayout().setBackgroundColor(backgroundColor)
        insuranceText.setTextColor(textColor)
    }

    /**
     * Acts only when jailbreak detection is enabled and RootDetector reports root; the login form
     * is then hidden and replaced by the error screen.
     */
    private fun checkRootedDevice() {
        val displayErrorMessage = Utils.isJailbreakDetectionEnabled() && RootDetector.isRooted()
        if (displayErrorMessage) {
            AppLog.log("Displaying error message for rooted device.")
            hideLoginUi()
            showRootedDeviceError()
        }
    }

    private fun showRootedDeviceError() {
        findViewById<View>(R.id.rooted_device_error_screen).visibility = View.VISIBLE
        val compromisedDeviceErrorText = findViewById<TextView>(R.id.rooted_device_error_text)

        val compromisedDeviceLabel: LocalizationLabel? = Utils.getCompromisedDeviceWarning()
        val compromisedDeviceErrorString: String? = compromisedDeviceLabel?.string
        // Keeps the layout's default text when no localized warning exists.
        if (!TextUtils.isEmpty(compromisedDeviceErrorString)) {
            compromisedDeviceErrorText.text = compromisedDeviceErrorString
        }
    }

    /**
     * With credential recovery, the positive button uses positiveButtonLabel and posts
     * DialogConfirmationEvent(requestDialogId), with a Close button beside it. Without it, a
     * single OK button is shown and positiveButtonLabel and requestDialogId go unused.
     */
    private fun showAlertDialog(
        message: String?,
        positiveButtonLabel: String,
        requestDialogId: Int
    ) {
        val alert = if (Utils.isCredentialRecoveryEnabled()) {
            AlertDialogFragment.Builder(message)
                .setTitle(Utils.getStringResource(R.string.AlertTitle_Sorry))
                .setPositiveButton(positiveButtonLabel, DialogConfirmationEvent(requestDialogId))
                .setNegativeButton(Utils.getStringResource(R.string.close), null)
                .build()
        } else {
            AlertDialogFragment
                .Builder(message)
                .setTitle(
                    Utils.getStringResource(R.string.AlertTitle_Sorry)
                )
                .setPositiveButton(Utils.getStringResource(R.string.dialog_fragment_positive_button), null).build()
        }
        alert.showDialog(supportFragmentManager, LoginFragment::class.java.simpleName)
    }

    /**
     * Called once, from the classic onCreate; it assigns the link buttons that onResume and
     * applyLinkColors use.
     */
    private fun setupLoginMenu() {
        val loginMenuLayout = findViewById<View>(R.id.login_menu)
        signupLink = findViewById<View>(R.id.sign_up_link) as Button
        moreLink = loginMenuLayout.findViewById<View>(R.id.more_link) as Button
        moreLink.text = Utils.getStringResource(R.string.navigation_more)
        locationsLink = loginMenuLayout.findViewById<View>(R.id.locations_link) as Button
        moreLink.setOnClickListener(MoreClickListener())
        locationsLink.setOnClickListener(LocationsClickListener())
        loginMenuItemBorderRight = findViewById(R.id.login_menu_item_border_right)
        loginMenuItemBorderLeft = findViewById(R.id.login_menu_item_border_left)

        // More shows only when some navigation item has featureId More.
        if (NavigationManager.getAllItems().any {
                it.featureId == "More"
            }) {
            moreLink.visibility = View.VISIBLE
            moreLink.setOnClickListener(MoreClickListener())
        } else {
            moreLink.visibility = View.GONE
        }

        val loginPageConfiguration = FiConfigurations.getConfiguration(LoginPageConfiguration::class.java)

        // Sign-up needs a login page configuration with a registration link; otherwise the button
        // is hidden and gets no listener.
        if (loginPageConfiguration == null || loginPageConfiguration.registrationData.link == null) {
            signupLink.visibility = View.GONE
        } else {
            signupLink.visibility = View.VISIBLE
            signupLink.setOnClickListener(SignupClickListener())
        }
    }

    internal inner class MoreClickListener : android.view.View.OnClickListener {

        override fun onClick(v: View) {
            val moreIntent = Intent(
                applicationContext, MoreOptionsActivity::class.java
            )
            startActivity(moreIntent)
        }
    }

    internal inner class LocationsClickListener : android.view.View.OnClickListener {

        override fun onClick(v: View) {
            // When navigation has no locations item, a STANDARD Item is built from the static id
            // so navigation still goes ahead.
            var locationsItem = NavigationManager.findItem(StaticNavigationItem.LOCATIONS.id)
            if (locationsItem == null) {
                AppLog.log("Location is not part of navigation and so creating a new item with available info")
                locationsItem = StaticNavigationItem.LOCATIONS.let {
                    Item(null, null, it.id, it.id, null, null, Item.Type.STANDARD)
                }
            }

            NavigationManager.navigate(
                NavigationRequest.Builder(this@LoginActivity).setItem(locationsItem).setLaunchId(Utils.getLastLaunchId())
                    .setPath(NavigationManager.getPathFor(locationsItem)).build()
            )
        }
    }

    internal inner class SignupClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            val signUpIntent = Intent(
                applicationContext, RegistrationActivity::class.java
            )
            startActivity(signUpIntent)
        }
    }

    /**
     * Runs on every resume, so monitoring follows the current flag even if it changed after
     * onCreate.
     */
    private fun updateScreenSecurity() {
        if (Utils.isBioCatchEnabled()) {
            BioCatchSdk.enableMonitoring()
        } else {
            BioCatchSdk.disableMonitoring()
        }
    }

    /**
     * Returns false only when verification is enabled, the allowed list is non-null and the
     * installer name contains one of its entries as a substring; for example, installer a.b.c
     * matches entry b. A disabled check, a null list, a missing installer name or an exception all
     * end in true. A side-loaded result is reported as TRACK_INSTALLER_INFO, with the allowed
     * list's text as key and the installer name, or an empty string, as value.
     */
    private fun verifyInstaller(context: Context): Boolean {
        val mAllowedInstallers = FiConfigurations.getConfiguration(UnauthorizedInstallationDetectionConfig::class.java)

        val allowedPkgNames = mAllowedInstallers.allowedInstallers
        val verificationEnabled = mAllowedInstallers.enabled
        var isSideLoaded: Boolean
        if (verificationEnabled && allowedPkgNames != null) {
            try {
                var installerPkgName: String? = null
                isSideLoaded = true
                val packageManager: PackageManager = context.packageManager
                // API 30 (R) and later use getInstallSourceInfo; older versions use the deprecated
                // getInstallerPackageName.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    installerPkgName = packageManager.getInstallSourceInfo(context.packageName).installingPackageName
                } else {
                    @Suppress("DEPRECATION")
                    installerPkgName = packageManager.getInstallerPackageName(context.packageName)
                }

                for (item in allowedPkgNames) {
                    if (!TextUtils.isEmpty(installerPkgName)) {
                        val currentApp = installerPkgName.orEmpty()
                        if (currentApp.contains(item)) {
                            isSideLoaded = false
                            break
                        }
                    }
                }
                if (isSideLoaded) {
                    val hashMap = Hashtable<String, Any>()
                    hashMap.put(allowedPkgNames.toString(), installerPkgName ?: "")
                    AnalyticsTracker.trackEvent(
                        IfsAppEvent.TRACK_INSTALLER_INFO,
                        hashMap
                    )
                }
                return isSideLoaded
            } catch (e: Exception) {
                AppLog.error(e, "Exception while identifying the installer of the app.")
            }
        }
        return true
    }

    /**
     * Returns false only when the default input method appears among the enabled ones and its app
     * lacks FLAG_SYSTEM; if no enabled entry matches the default id, it returns true.
     */
    fun isSystemKeyboardInUse(): Boolean {
        val imm =
            applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val defaultKeyboard: String? = Settings.Secure.getString(
            applicationContext.contentResolver,
            Settings.Secure.DEFAULT_INPUT_METHOD
        )
        // The default input method is custom when it does not belong to a system app
        imm.enabledInputMethodList.forEach {
            if (it.id == defaultKeyboard) {
                val isSystemKeyboard =
                    (it.serviceInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM
                if (!isSystemKeyboard) return false
            }
        }
        return true
    }

    companion object
}
