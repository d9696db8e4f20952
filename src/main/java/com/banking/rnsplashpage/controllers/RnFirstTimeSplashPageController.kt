/*
 * Hosts a React Native app as a splash screen. On creation it shows a blocking loading dialog and
 * starts the app named "Mobile" on a ReactRootView with fixed launch options. The dialog is hidden
 * once a react-native-screens ScreenFragment attaches. Pause, resume and destroy are forwarded to
 * the ReactInstanceManager shared through the application's ReactNativeHost. When the JavaScript
 * side asks for login through SplashNavigator, it starts LoginActivity, possibly passing on an
 * error Message from its own launch intent, and finishes itself.
 */
package com.banking.rnsplashpage.controllers

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.banking.IFSApplication
import com.banking.R
import com.banking.bankinglibrary.activities.LoginActivity
import com.banking.bankinglibrary.utils.Utils
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.swmansion.rnscreens.ScreenFragment
import dagger.hilt.android.AndroidEntryPoint
import databinding.RnSplashPageBinding
import java.lang.ref.WeakReference
import splash.SplashNavigator

@AndroidEntryPoint
class RnFirstTimeSplashPageController : Hilt_RnFirstTimeSplashPageController(),
    SplashNavigator {

    private lateinit var reactRootView: ReactRootView
    private lateinit var reactInstanceManager: ReactInstanceManager
    private lateinit var activityBinding: RnSplashPageBinding
    private val loadingDialogTag = "Loading_Dialog"
    private val appKeyName = "app"
    private val brandName = "MBA"
    private val authInfoKey = "authInfo"
    private val preLoginConfigKey = "preLoginConfig"
    private val postLoginConfigKey = "postLoginConfig"

    companion object {
        /**
         * Set in onCreate to the newest instance and held weakly, so this static field does not
         * keep a destroyed activity alive; callers must check get() for null.
         */
        private var currentInstance: WeakReference<RnFirstTimeSplashPageController>? = null
        fun getInstance(): WeakReference<RnFirstTimeSplashPageController>? {
            return currentInstance
        }

        fun getErrorKey(): String {
            return "KEY_UNSECURE_CONFIG_ERROR"
        }
    }

    /**
     * Looks the dialog up by tag first, so repeated calls reuse the one already shown instead of
     * stacking a second; it is non-cancelable, so only hideLoadingDialog removes it.
     */
    private fun showLoadingDialog() {
        var loadingDialog = supportFragmentManager.findFragmentByTag(loadingDialogTag) as DialogFragment?
        loadingDialog?.isCancelable = false
        if (loadingDialog == null){
            loadingDialog = DialogFragment(R.layout.loading_dialog_fragment)
            loadingDialog?.isCancelable = false
            loadingDialog?.show(supportFragmentManager, loadingDialogTag)
        }
    }

    private fun hideLoadingDialog() {
        val fragment = supportFragmentManager.findFragmentByTag(loadingDialogTag)
        if (fragment != null && fragment is DialogFragment){
            fragment.dismiss()
        }
    }

    /**
     * Becomes the initial props of the React app; the auth info entry is an empty Bundle and both
     * config entries are null.
     */
    private fun buildLaunchOptions(): Bundle {
        return bundleOf(
            appKeyName to brandName,
            "feature" to "helloWorldPoc",
            authInfoKey to Bundle(),
            preLoginConfigKey to null,
            postLoginConfigKey to null
        )
    }

    /**
     * The first ScreenFragment attaching means React content is on screen, which ends the loading
     * dialog shown in onCreate.
     */
    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        if (fragment is ScreenFragment){
            hideLoadingDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keep a weak reference to the current instance
        currentInstance = WeakReference(this)
        val toolbar = findViewById<Toolbar>(R.id.common_toolbar)
        showLoadingDialog()
        Utils.setAlternateContext(this)

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activityBinding = RnSplashPageBinding.inflate(layoutInflater)
        setupContentView(activityBinding.root, false)
        toolbar.visibility = View.GONE
        setMenuEnabled(false)
        reactRootView = activityBinding.rnSplashPageScreenView
        reactRootView.id = View.NO_ID
        // The instance manager comes from the application and outlives this activity; the host
        // callbacks below tell it when this activity is the active host.
        reactInstanceManager = (application as IFSApplication).reactNativeHost.reactInstanceManager
        reactRootView.startReactApplication(reactInstanceManager, "Mobile", buildLaunchOptions())
    }

    override fun onDestroy() {
        super.onDestroy()
        reactInstanceManager.onHostDestroy(this)
        reactRootView.unmountReactApplication()
    }

    override fun onPause() {
        super.onPause()
        reactInstanceManager.onHostPause(this)
    }

    override fun onResume() {
        super.onResume()
        reactInstanceManager.onHostResume(this)
    }

    override fun navigateToLogin() {
        val loginIntent = Intent(Utils.getAppContext(), LoginActivity::class.java)
        val errorOnUnsecuredConfig = intent.extras?.get(getErrorKey()) as Message?
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // Passes the Message on only when its arg1 differs from 2002: with arg1 2002 the login
        // screen gets no error extra, with any other value it gets the whole Message, and a
        // missing extra passes nothing.
        if (errorOnUnsecuredConfig?.arg1 != 2002){
            errorOnUnsecuredConfig?.also { loginIntent.putExtra("KEY_ERROR_ON_UNSECURED_CONFIG", it) }
        }

        startActivity(loginIntent)
        finish()
    }

}
