/*
 * Gate activity that keeps the system splash screen up while the app gets ready, then sends the
 * user to login, to an injected navigator, or to a Compose pre-login screen. onCreate records
 * whether this run is a new install or an upgrade, clears cookies and web storage on a fresh
 * creation, and flags rooted devices. onStart registers this activity for the pre-login
 * configuration response and enqueues a worker that needs a network connection. Either that
 * response (onNotify) or a delayed handler message drives scheduleLoginLaunch, which waits for a
 * minimum splash time and for CallSignHelper before handleLoginFlow picks the destination. The
 * loginLaunched flag keeps login from starting twice, and the activity finishes itself unless it
 * stays on as the pre-login host.
 */
package com.banking.bankinglibrary.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebStorage

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.ComposeView
import androidx.core.graphics.drawable.toBitmap
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import tracking.AnalyticsTracker

import app.callbacks.NotifyListener

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.callsign.CallSignHelper
import com.banking.bankinglibrary.interfaces.NetworkEventListener
import com.banking.bankinglibrary.login.LoginScreen
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration
import com.banking.bankinglibrary.utils.AppConstants
import com.banking.bankinglibrary.utils.AppLaunchState
import com.banking.bankinglibrary.utils.AppRatings
import com.banking.bankinglibrary.utils.CredentialCipher
import com.banking.bankinglibrary.utils.LogUtils
import com.banking.bankinglibrary.utils.LoginHelper
import com.banking.bankinglibrary.utils.MessageOfTheDayManager
import com.banking.bankinglibrary.utils.PreferenceStore
import com.banking.bankinglibrary.utils.RootDetector
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.worker.PreLoginConfigWorker

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import app.configuration.FiConfigurations

import dagger.hilt.android.AndroidEntryPoint

import databinding.PreLoginLayoutBinding

import app.fingerprint.ConfigKeys

import logging.AppLog

import navigation.ActivityNavigator

import app.session.SessionManager

import unnamed.LoginTheme
import unnamed.ThemeColorBuilder

import java.io.File
import javax.inject.Inject

@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity(), NetworkEventListener, NotifyListener {

    /**
     * Optional navigator; when present and a custom launch screen is enabled, startLoginActivity
     * hands navigation to it instead of building a LoginActivity intent.
     */
    @Inject
    @JvmField
    var loginLauncher: ActivityNavigator? = null

    /**
     * Runs on the main looper, and every message it receives re-enters scheduleLoginLaunch with a
     * null message, so it serves as the retry timer for the whole launch sequence.
     */
    private val splashHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            AppLog.d("mHandler handleMessage " + System.currentTimeMillis())
            scheduleLoginLaunch(null)
        }
    }
    /**
     * Set in onStart and compared against the current time so the splash stays up at least 3000 ms
     * before login can launch.
     */
    private var splashStartTime: Long = 0
    /**
     * Once true, scheduleLoginLaunch and moveToLoginAutomatically do nothing, so later handler
     * messages or config responses cannot open a second login screen.
     */
    private var loginLaunched = false
    private val securedPreferenceFileName = "securedPreferenceFile"
    private val dataStore = SessionManager.getInstance()

    private lateinit var preLoginLayoutBinding: PreLoginLayoutBinding

    private lateinit var composeView: ComposeView

    /**
     * Compose state holders read inside setContent; assigning any of them recomposes LoginScreen
     * with the new value.
     */
    private val showRegistrationLink = mutableStateOf(false)
    private val signUpLabel = mutableStateOf("")
    private val loginButtonLabel = mutableStateOf("")
    private val messageOfTheDayTitle = mutableStateOf("")
    private val messageOfTheDayBody = mutableStateOf("")
    private val backgroundImage = mutableStateOf<ImageBitmap?>(null)
    private val themeState = mutableStateOf(ThemeColorBuilder())

    override fun onStart() {
        AppLog.d("onStart")
        super.onStart()
        // continueSplash can queue a handler message before splashStartTime is updated, but that
        // message is delayed 3000 ms, so the time check sees the new start time.
        continueSplash()
        splashStartTime = System.currentTimeMillis()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Installed before super.onCreate so the AndroidX splash screen can take over the launch
        // theme.
        val splashScreen: SplashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)

        // Reads the flag held in the companion, which every instance shares; the splash stays up
        // until showPreLoginScreen clears it or the activity finishes.
        splashScreen.setKeepOnScreenCondition { isKeepSplashOnScreen() }

        // composeView is only initialised in this branch, so every later use of it is reached only
        // when the modern login UI is enabled.
        if (Utils.isModernLoginUiEnabled()) {
            PreferenceStore.setPreferenceValue("isInteractedWithLoginMessage", false)
            preLoginLayoutBinding = PreLoginLayoutBinding.inflate(layoutInflater)
            setupContentView(preLoginLayoutBinding.root, true)
            setMenuEnabled(false)
            composeView = findViewById(R.id.pre_login_compose_view)
            composeView.setContent {
                LoginTheme(
                    themeState.value
                ) {
                    LoginScreen(
                        applicationBackgroundImageBitmap = backgroundImage.value,
                        signUpLabel = signUpLabel.value,
                        showRegistrationLink = showRegistrationLink.value,
                        loginButtonLabel = loginButtonLabel.value,
                        messageOfTheDayTitle = messageOfTheDayTitle.value,
                        messageOfTheDayBody = messageOfTheDayBody.value,
                        onClickRegister = { startRegistrationActivity() },
                        onClickLogin = { navigateToLogin() }
                    )
                }
            }
            // Stays hidden behind the splash until handleLoginFlow decides the pre-login screen
            // should be shown.
            composeView.visibility = View.GONE
        }

        // A null bundle means a fresh creation rather than a restore, so cookies, web storage and
        // the session user id are cleared only then.
        if (savedInstanceState == null) {
            performFirstLaunchSetup()
        }
        if (Utils.isJailbreakDetectionEnabled()) {
            if (RootDetector.isRooted()) {
                AppLog.d("This device is rooted!")
                RootDetector.markRooted(true)
            }
        }

        // Runs on every creation, not only fresh ones.
        deleteSecuredPreferences()

        // With no stored version the run is either a first install or an upgrade from a build that
        // never wrote the key; setAppStateForLaunch decides which by looking for older
        // preferences.
        if (!PreferenceStore.containsKey("CMA_APP_VERSION")) {
            this.setAppStateForLaunch()
            PreferenceStore.setPreferenceValue(
                "CMA_APP_VERSION",
                Utils.getAppVersion()
            )
        } else {
            // A stored version that differs from Utils.getAppVersion() means the app was updated,
            // so the new version is saved and app_state becomes APP_UPGRADE; an equal version
            // leaves app_state as it was.
            if (PreferenceStore.containsKey("CMA_APP_VERSION") &&
                PreferenceStore.getStringOrNull("CMA_APP_VERSION") !=
                Utils.getAppVersion()
            ) {
                PreferenceStore.setPreferenceValue(
                    "CMA_APP_VERSION",
                    Utils.getAppVersion()
                )
                PreferenceStore.setPreferenceValue(
                    "app_state",
                    AppLaunchState.APP_UPGRADE.stateName
                )
            }
        }
    }

    /**
     * Populates the pre-login screen states with their respective values.
     */
    private fun populatePreLoginFields() {
        AppLog.d("populatePreLoginPageFields")
        // May be null; the login button label then gets a null map, and showRegistrationLink stays
        // false.
        val loginPageConfiguration = FiConfigurations.getConfiguration(
            LoginPageConfiguration::class.java
        )

        // A fresh builder is assigned on each call, so the theme state always changes and Compose
        // recomposes.
        themeState.value = ThemeColorBuilder()
        signUpLabel.value = Utils.getLoginLabel("SignUp")
        loginButtonLabel.value = LoginHelper.getLabel(
            R.string.Btn_Login_Label,
            loginPageConfiguration?.getLoginButtonLabelsMap()
        )

        messageOfTheDayTitle.value = MessageOfTheDayManager.getMessageOfTheDayTitle()
        messageOfTheDayBody.value = Utils.parseHtml(MessageOfTheDayManager.getBody()).toString()
        // True only when a configuration exists and its registration link is non-null.
        showRegistrationLink.value =
            loginPageConfiguration != null && loginPageConfiguration.getRegistrationData().getLink() != null

        val url = PreferenceStore.getStringForKey("KEY_LOGIN_IMAGE_CURRENT_URL", "")
        // Bound to the application context, so the request outlives this activity; when it
        // finishes, the bitmap goes into backgroundImage and LoginScreen redraws with it.
        Glide.with(applicationContext)
            .load(url)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    backgroundImage.value = resource.toBitmap().asImageBitmap()
                }

                // Does nothing, so the last bitmap set stays in the Compose state after Glide
                // clears the target.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    /**
     * Called only when no app version has been stored; it marks the run as APP_NEW_INSTALL when
     * none of the keys in hasExistingUserData is present, and as APP_UPGRADE otherwise.
     */
    fun setAppStateForLaunch() {
        // if no existing user data found
        if (!hasExistingUserData()) {
            PreferenceStore.setPreferenceValue(
                "app_state",
                AppLaunchState.APP_NEW_INSTALL.stateName
            )
        } else {
            PreferenceStore.setPreferenceValue(
                "app_state",
                AppLaunchState.APP_UPGRADE.stateName
            )
        }
    }

    /**
     * True as soon as any one of these preference keys exists, whatever its value.
     */
    private fun hasExistingUserData(): Boolean {
        return PreferenceStore.containsKey("rememberDevice")
                || PreferenceStore.containsKey("RDC_flash_mode")
                || PreferenceStore.containsKey("LOGIN_STATUS")
                || PreferenceStore.containsKey(ConfigKeys.getLoginKey())
                || PreferenceStore.containsKey("unsecureConfigStatus")
                || PreferenceStore.containsKey("updateAcc")
    }

    /**
     * Required by NotifyListener; this activity ignores it and reacts only to onNotify.
     */
    override fun sendNotification(msg: Message) {}

    public override fun onResume() {
        AppLog.d("onResume")
        super.onResume()
        if (Utils.isModernLoginUiEnabled()) {
            // Refreshes labels, message of the day and background each time the activity comes
            // back to the foreground.
            populatePreLoginFields()
        }
    }

    private fun performFirstLaunchSetup() {
        clearCookies()
        clearWebStorage()
        // Clears the stored user id so no earlier session carries into this launch.
        SessionManager.getInstance().setUserId(null)
    }

    override fun onPause() {
        AppLog.d("onPause")
        super.onPause()
        // Passes null under the same listener ID that scheduleUnSecureConfigService registers this
        // activity with, so the session manager does not keep calling a paused activity; onStart
        // registers it again.
        dataStore.addNetworkListener(AppConstants.UNSECURE_CONFIG_LISTENER_ID, null)
    }

    private fun clearCookies() {
        // CookieSyncManager must be created before getInstance() is called on it.
        CookieSyncManager.createInstance(this)
        CookieManager.getInstance().removeAllCookie()
        CookieSyncManager.getInstance().sync()
    }

    private fun clearWebStorage() {
        WebStorage.getInstance().deleteAllData()
    }

    private fun deleteSecuredPreferences() {
        // Builds the path of this package's shared-preferences XML file directly and deletes the
        // file if it exists, with no SharedPreferences call involved.
        val sharedPreference =
            File("/data/data/" + packageName + "/shared_prefs/" + securedPreferenceFileName + ".xml")
        if (sharedPreference.exists()) {
            sharedPreference.delete()
        }
    }

    private fun continueSplash() {
        AppLog.d("continueSplash")
        AnalyticsTracker.track(this)
        scheduleUnSecureConfigService()
    }

    /**
     * Synchronized on the activity, so calls from the handler and from onNotify cannot both pass
     * the loginLaunched check together.
     */
    @Synchronized
    private fun scheduleLoginLaunch(msg: Message?) {
        AppLog.d("scheduleLoginLaunch")
        if (!loginLaunched) {
            // Example: start at 10000 and now 11200 gives 13000 > 11200, so another check is
            // posted 3000 ms later. A non-null message that arrives in this window is dropped,
            // because the retry passes null.
            if (splashStartTime + 3000 > System.currentTimeMillis()) { // less
                // than
                // 3
                // seconds
                // passed
                splashHandler.sendEmptyMessageDelayed(0, 3000)
            } else if (CallSignHelper.isWaiting()) {
                AppLog.d("CallSign start waiting.")
                CallSignHelper.startWaiting()
                splashHandler.sendEmptyMessageDelayed(0, 10)
            } else if (CallSignHelper.isDoneWaiting()) {
                AppLog.d("CallSign done waiting.")
                // The config response message, or null when reached from the handler, flows
                // through to startLoginActivity.
                handleLoginFlow(msg)
            } else {
                AppLog.d("CallSign messed up")
                splashHandler.sendEmptyMessageDelayed(0, 10)
            }
        }
    }

    /**
     * Determines the sequence of getting page/screen shown to the user.
     *
     * @param msg message from the unsecured config response, or null
     */
    private fun handleLoginFlow(msg: Message?) {
        AppLog.d(
            "handleLoginFlow isModernLogin $isModernLogin shouldShowPreLogin ${shouldShowPreLogin()} isFirstTimeOnlyPreLogin ${isFirstTimeOnlyPreLogin()}  shouldDisplayPreLoginScreen ${shouldDisplayPreLoginScreen()}"
        )
        // Pre-login only appears when the modern UI is enabled and shouldDisplayPreLoginScreen
        // agrees; both other cases go straight to login.
        if (!isModernLogin) {
            AppLog.d("Modern login UI is disabled.")
            startLoginActivity(msg)
        } else if (!shouldDisplayPreLoginScreen()) {
            AppLog.d("Pre-login screen is not always shown.")
            startLoginActivity(msg)
        } else {
            AppLog.d("Showing pre-login screen.")
            showPreLoginScreen()
        }
    }

    private fun startLoginActivity(msg: Message?) {
        AppLog.d("startLoginActivity")

        // Updates rating consent before leaving the splash, on both navigation paths.
        updateAppRatingsConsent()
        if (loginLauncher != null && Utils.shouldShowCustomLaunchScreen()) {
            loginLauncher!!.navigate(applicationContext, msg)
        } else {
            val loginIntent = Intent(Utils.getAppContext(), LoginActivity::class.java)
            // Set from shouldDisplayPreLoginScreen here, then forced to false below in each case
            // where the pre-login screen is not kept.
            loginIntent.putExtra("CanGoBackToPreLogin", shouldDisplayPreLoginScreen())
            AppLog.d("shouldDisplayPreLoginScreen ${shouldDisplayPreLoginScreen()}")
            // Both branches end the same way when pre-login is not displayed: CLEAR_TOP plus
            // CanGoBackToPreLogin false. Only a modern UI with pre-login displayed keeps the flag
            // true.
            if (isModernLogin) {
                if (isModernLogin && !shouldDisplayPreLoginScreen()) {
                    AppLog.d(
                        "clearing top as we don't want to show pre-login setting CAN_GO_BACK_TO_PRE_LOGIN = false"
                    )
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    loginIntent.putExtra("CanGoBackToPreLogin", false)
                }
            } else {
                AppLog.d(
                    "clearing top as we don't want to show pre-login setting CAN_GO_BACK_TO_PRE_LOGIN = false"
                )
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                loginIntent.putExtra("CanGoBackToPreLogin", false)
            }
            // Extract data from the Message to send as extra to login activity intent
            if (msg != null && msg.arg1 != 2002)
            {
                // Message is Parcelable, so it can be passed whole as an extra; a message with
                // arg1 2002 is not attached.
                loginIntent.putExtra("KEY_ERROR_ON_UNSECURED_CONFIG", msg)
            }

            startActivity(loginIntent)
            overridePendingTransition(
                R.anim.activity_right_slide_in,
                R.anim.activity_right_slide_out
            )
        }
        loginLaunched = true

        // keep this activity while it hosts the pre-login screen
        if (!isModernLogin || !shouldDisplayPreLoginScreen()) {
            // When pre-login is displayed, this activity stays on the back stack, so going back
            // from login returns to the pre-login screen.
            finish()
        }
    }

    override fun onNotify(msg: Message) {
        AppLog.d("onUnsecuredConfigResponseReceived")
        // Passes the response on, so an error carried in it can reach LoginActivity once the
        // launch checks pass.
        scheduleLoginLaunch(msg)
    }

    private fun scheduleUnSecureConfigService() {
        AppLog.d("scheduleUnSecureConfigService")
        // Must happen before the worker can respond, so that onNotify is delivered to this
        // activity.
        dataStore.addNetworkListener(AppConstants.UNSECURE_CONFIG_LISTENER_ID, this)
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val foregroundState = Utils.isAppInForeground()

        if (foregroundState) {
            val workRequest = OneTimeWorkRequest.Builder(PreLoginConfigWorker::class.java)
                .setConstraints(constraints)
                .build()

            // KEEP means a pending or running "pre-login-splash" job is left in place rather than
            // replaced, so repeated onStart calls do not pile up work. The job is enqueued only
            // while the app is in the foreground and runs only once connected.
            WorkManager.getInstance(Utils.getAppContext())
                .enqueueUniqueWork(
                    "pre-login-splash",
                    ExistingWorkPolicy.KEEP,
                    workRequest
                )
        }

        // With a cached config, the launch check is also scheduled on a timer, so it can proceed
        // even if no config response arrives.
        if (LogUtils.isConfigCached()) {
            AppLog.d("found config in cache")
            // schedules a message that will execute 3 seconds later
            splashHandler.sendEmptyMessageDelayed(0, 3000)
        }
    }

    private fun showPreLoginScreen() {
        AppLog.d("showPreLoginScreen")
        // Lets the system splash dismiss, since the pre-login screen is about to be shown.
        keepSplashOnScreen = false
        populatePreLoginFields()
        composeView.visibility = View.VISIBLE
        // If a stored credential exists under either key variant, login opens on its own after
        // 1500 ms. This uses a separate Handler, so removeMessages on splashHandler does not
        // cancel it.
        if (CredentialCipher.getOrNull(ConfigKeys.getCredentialKey()) != null ||
            CredentialCipher.getOrNull(ConfigKeys.getCredentialKey(true)) != null) {
            Handler(Looper.getMainLooper()).postDelayed({
                moveToLoginAutomatically()
            }, 1500)
        }
    }

    private fun moveToLoginAutomatically() {
        AppLog.d("Moving to login screen automatically")
        // Covers the user tapping login during the 1500 ms delay; without it login would start
        // twice.
        if (loginLaunched) return
        startLoginActivity(null)
    }

    private fun startRegistrationActivity() {
        val intent = Intent(applicationContext, RegistrationActivity::class.java)
        startActivity(intent)
    }

    /**
     * Navigates to the login activity.
     */
    private fun navigateToLogin() {
        startLoginActivity(null)
    }

    /**
     * Whether the modern login UI feature is enabled.
     */
    private val isModernLogin: Boolean
        get() = Utils.isModernLoginUiEnabled()

    /**
     * Determines whether the pre-login page should be displayed based on user preferences and prior sessions.
     *
     * @return `true` if the pre-login page should be shown; otherwise, `false`
     */
    private fun shouldDisplayPreLoginScreen(): Boolean {
        // Truth table as computed: always-show true with first-time-only false gives true, and
        // always-show true, first-time-only true, displayed false gives true. Always-show true,
        // first-time-only true, displayed true gives false, and always-show false gives false in
        // every case.
        val preLoginShowAlways = Utils.shouldShowPreLoginScreen()
        val preLoginOnlyShowFirstTime = Utils.isOnlyForFirstLogin()
        val preLoginWasDisplayed = wasPreLoginShownBefore()
        AppLog.d(
            "shouldDisplayPreLoginScreen preLoginShowAlways $preLoginShowAlways preLoginOnlyShowFirstTime $preLoginOnlyShowFirstTime preLoginWasDisplayed $preLoginWasDisplayed"
        )
        // shown when always-show is set, unless it is first-time-only and was already displayed
        return (preLoginShowAlways && preLoginOnlyShowFirstTime && preLoginWasDisplayed).not() &&
                (preLoginShowAlways && preLoginOnlyShowFirstTime && preLoginWasDisplayed.not()
                        || (preLoginShowAlways || preLoginOnlyShowFirstTime || preLoginWasDisplayed.not()) &&
                        (preLoginShowAlways || preLoginOnlyShowFirstTime || preLoginWasDisplayed) &&
                        (preLoginShowAlways || preLoginOnlyShowFirstTime.not() || preLoginWasDisplayed.not()) &&
                        (preLoginShowAlways || preLoginOnlyShowFirstTime.not() || preLoginWasDisplayed) &&
                        (preLoginShowAlways && preLoginOnlyShowFirstTime.not() && preLoginWasDisplayed ||
                                preLoginShowAlways && preLoginOnlyShowFirstTime.not() && preLoginWasDisplayed.not()))
    }

    /**
     * Retrieves the value indicating if the pre-login screen should always be shown.
     *
     * @return The value obtained from Utils
     */
    private fun shouldShowPreLogin(): Boolean {
        return Utils.shouldShowPreLoginScreen()
    }

    /**
     * Retrieves the value indicating if the pre-login screen should only be shown to first-time login users.
     *
     * @return The value obtained from Utils
     */
    private fun isFirstTimeOnlyPreLogin(): Boolean {
        return Utils.isOnlyForFirstLogin()
    }

    /**
     * Checks if the pre-login screen was displayed before by retrieving the value from PreferenceStore
     *
     * @return `true` if the pre-login screen was displayed previously, otherwise `false`
     */
    private fun wasPreLoginShownBefore(): Boolean {
        // Reads a stored flag that defaults to false, so until something writes it, the pre-login
        // screen counts as never shown.
        return PreferenceStore.getBooleanValue(
            "onlyShowForFirstTimeLoginUsers",
            false
        )
    }

    private fun updateAppRatingsConsent() {
        // Changes consent only when the ratings feature is enabled; consent is then true exactly
        // when a "consumer_secret" preference exists.
        if (FiConfigurations.getConfiguration(FISpecificConfiguration::class.java).appRatings.isEnabled) {
            if (PreferenceStore.getStringOrNull("consumer_secret") != null) {
                AppRatings.setConsent(true)
            } else {
                AppRatings.setConsent(false)
            }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return if (event.keyCode == KeyEvent.KEYCODE_BACK || event.keyCode == KeyEvent.KEYCODE_HOME) {
            // Removes pending retry messages so the launch sequence stops once the user backs out.
            splashHandler.removeMessages(0)
            // With modern UI on, the activity stays open once the pre-login screen is showing.
            if (!Utils.isModernLoginUiEnabled() || composeView.visibility != View.VISIBLE) finish()
            // Back and Home are always consumed, even when the activity stays open behind a
            // visible pre-login screen.
            true
        } else {
            super.dispatchKeyEvent(event)
        }
    }

    companion object {
        /**
         * Kept in the companion so the splash keep-on-screen callback can read it as a static
         * value.
         */
        private var keepSplashOnScreen: Boolean = true

        /**
         * Checks if the splash screen should stay on the screen.
         *
         * @return `true` if the splash screen should remain on the screen; `false` otherwise
         */
        fun isKeepSplashOnScreen(): Boolean {
            return keepSplashOnScreen
        }

    }
}
