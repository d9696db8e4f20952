/*
 * Shows a disclosure page in a WebView and lets the user accept it only after the page has loaded
 * without a "404" title. The URL is read from the FI configuration and loaded only if
 * Utils.isValidWebUrl accepts it. The WebViewClient drives the flow: onPageStarted shows progress
 * dialog 102, and onPageFinished dismisses it and then either enables the accept button or raises
 * an error dialog. Confirming that dialog closes the fragment through onConfirmationEvent.
 * Accepting starts SettingsActivity with a flag extra and closes the fragment.
 */
package com.banking.bankinglibrary.activities.fragment

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.SettingsActivity
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.components.IFSButton
import com.banking.bankinglibrary.controller.BaseFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.events.DialogConfirmationEvent
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration
import com.banking.bankinglibrary.utils.DeviceUtils
import com.banking.bankinglibrary.utils.PermissionUtils
import com.banking.bankinglibrary.utils.Utils
import tracking.AnalyticsTracker
import app.configuration.FiConfigurations
import databinding.ProfileSwitchingDisclosureLayoutBinding
import org.greenrobot.eventbus.Subscribe
import logging.AppLog
import navigation.ActivityNavigator

class ProfileSwitchingDisclosureFragment : BaseFragment() {

    internal lateinit var appConfigStore: ActivityNavigator

    private var webView: WebView? = null
    private var acceptButton: IFSButton? = null

    private lateinit var profileSwitchingDisclosureLayoutBinding: ProfileSwitchingDisclosureLayoutBinding

    /**
     * Request code carried by the 404 error dialog's DialogConfirmationEvent, which lets
     * onConfirmationEvent log the invalid-URL case separately.
     */
    private val invalidUrlCode = 1

    /**
     * Both branches dismiss the dialog and close the fragment, and only the log line differs, so
     * confirming any dialog ends this screen.
     */
    @Subscribe
    fun onConfirmationEvent(event: DialogConfirmationEvent) {
        if (event.requestCode == invalidUrlCode) {
            AppLog.logger.log( "Invalid URL")
            dismissDialog()
            closeFragment()
        } else {
            dismissDialog()
            AppLog.logger.log( "On Confirmation event: " + event.requestCode)
            closeFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is kept in a lateinit field, so setupWebView and setupAcceptButton can only
        // run after this, as they do from onViewCreated.
        profileSwitchingDisclosureLayoutBinding = ProfileSwitchingDisclosureLayoutBinding.inflate(layoutInflater, container, false)
        return profileSwitchingDisclosureLayoutBinding.root
    }

    override fun onPause() {
        // The fragment is registered with Utils.configCache only between onResume and onPause, the
        // window in which the @Subscribe handler is expected to receive events.
        Utils.configCache.unregister(this)
        super.onPause()
    }

    override fun onResume() {
        Utils.configCache.register(this)
        super.onResume()
    }

    override fun onSaveInstanceState(saveState: Bundle) {
        super.onSaveInstanceState(saveState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupWebView must come first because it assigns webView, which loadDisclosureUrl uses
        // through ?. and would otherwise silently skip.
        setupWebView()
        loadDisclosureUrl()
        // The button is created disabled here, and onPageFinished is the only place that enables
        // it.
        setupAcceptButton()
    }

    private val webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            AppLog.logger.log("onPageFinished URL: " + url + " \n"
                    + " view.getTitle(): " + view.title
            )
            // Closes the progress dialog that onPageStarted opened under the same id, 102.
            dismissDialog(102)

            val title = view.title
            if (title != null) {
                // The check is a substring match on the page title: "Error 404 Not Found" matches,
                // but a failing page whose title lacks "404" enables the button as normal.
                if (title.contains("404")) {
                    AppLog.logger.log( "onPageFinished 404 Not Found")
                    val activity = activity as IFSActivityController
                    Utils.showConfirmationDialog(
                        activity,
                        Utils.getStringResource(R.string.AlertTitle_Sorry),
                        Utils.getStringResource(R.string.AlertMessage_BackendServerError),
                        DialogConfirmationEvent(invalidUrlCode)
                    )
                    // Returning here leaves the accept button disabled, so a 404 page can never be
                    // accepted.
                    return
                }
            }

            acceptButton?.setEnabled(true)
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            AppLog.logger.log(
                "onPageStarted URL: " + url + " \n"
                        + " view.getTitle(): " + view.title
            )
            showDialog(102)
        }

        // Returning true consumes tel: and mailto: links so the WebView does not navigate to them,
        // while every other scheme returns false and loads in the WebView.
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url
            AppLog.logger.log(
                "in shouldOverrideUrlLoading(), url: " + url
                        + ", method: " + request.method
                        + ", uri: " + request.url
            )

            val scheme = url.scheme
            val activity = activity
            if ("tel".equals(scheme, ignoreCase = true)) {
                // For "tel:123" the scheme-specific part is "123", the bare number passed to the
                // dialer.
                val schemeSpecificPart = url.schemeSpecificPart
                if (DeviceUtils.canMakeCalls()) {
                    dialPhoneNumber(schemeSpecificPart)
                } else if (activity != null) { // > Show error toast
                    Toast.makeText(
                        activity,
                        Utils.getStringResource(R.string.AlertMessage_TelephoneNotPresent),
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
                // The link is consumed even when no call or toast happens, for example when
                // activity is null.
                return true
            } else if ("mailto".equals(scheme, ignoreCase = true)) {
                if (activity != null) {
                    // The whole mailto URI is passed, so any subject or body query stays with it.
                    Utils.sendEmail(url.toString(), activity)
                }
                return true
            }
            return false
        }
    }

    /**
     * Does nothing for an empty number. On Marshmallow and later, a missing CALL_PHONE permission
     * triggers a request with code 5 and returns without calling. Otherwise it places the call and
     * then records the CALL analytics event.
     */
    private fun dialPhoneNumber(phoneNumber: String) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            if (!PermissionUtils.isPreMarshmallow()) {
                if (PermissionUtils.isPermissionMissing(
                        activity,
                        Manifest.permission.CALL_PHONE
                    )
                ) {
                    PermissionUtils.requestPermission(
                        this, Manifest.permission.CALL_PHONE,
                        5
                    )
                    return
                }
            }
            Utils.callPhone(phoneNumber)
            AnalyticsTracker.trackEvent(IfsAppEvent.CALL)
        }
    }

    /**
     * Re-reads the configuration on every access rather than caching the URL.
     */
    val disclosureUrl: String
        get() {
            val config: FISpecificConfiguration = FiConfigurations.getConfiguration(FISpecificConfiguration::class.java)
            return config.getUserProfile().switching.disclosure.url
        }

    fun acceptDisclosure() {
        AppLog.logger.log("Switching Profile Disclosures are accepted, switching profiles....")
        openSettingsActivity()
        closeFragment()
    }

    fun openSettingsActivity() {
        val settingsIntent = Intent(
            requireContext(),
            SettingsActivity::class.java
        )
        // Boolean extra under the key "switchingDisclosureAccepted", marking this launch of
        // SettingsActivity as following an accepted disclosure.
        settingsIntent.putExtra("switchingDisclosureAccepted", true)
        startActivity(settingsIntent)
    }

    fun loadDisclosureUrl() {
        AppLog.logger.log("Loading Profile Switching Disclosure.")
        val disclosureUrl = disclosureUrl
        AppLog.logger.log( "Loading up Profile Switching Disclosure with URL: $disclosureUrl")
        // If the URL fails validation, nothing loads, the WebView is not made visible, and the
        // accept button stays disabled.
        if (Utils.isValidWebUrl(disclosureUrl)) {
            webView?.loadUrl(disclosureUrl)
            webView?.setVisibility(View.VISIBLE)
        }
    }

    fun setupWebView() {
        AppLog.logger.log("Setting up Profile Switching Disclosure Web View")
        webView = profileSwitchingDisclosureLayoutBinding.webView
        if (webView != null) {
            webView!!.settings.setBuiltInZoomControls(false)
            webView!!.settings.setLoadsImagesAutomatically(true)
            webView!!.settings.setJavaScriptEnabled(true)
            webView!!.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY)
            webView!!.setScrollbarFadingEnabled(true)
            // LOAD_NO_CACHE fetches the disclosure from the network on every open instead of
            // reusing a cached copy.
            webView!!.settings.setCacheMode(WebSettings.LOAD_NO_CACHE)
            // A fully transparent background lets the layout behind the WebView show through.
            webView!!.setBackgroundColor(0x00000000)
            webView!!.setWebViewClient(webViewClient)
            webView!!.setWebChromeClient(WebChromeClient())
        }
    }

    fun setupAcceptButton() {
        acceptButton = profileSwitchingDisclosureLayoutBinding.acceptButton
        acceptButton?.let {
            val shape = GradientDrawable()
            // Replaces the button's background with a GradientDrawable rounded by the
            // profile_switch_button_radius dimension.
            shape.setCornerRadius(
                getFragmentContext().resources
                    .getDimension(R.dimen.profile_switch_button_radius)
            )
            it.setBackground(shape)
            it.setOnClickListener(View.OnClickListener { acceptDisclosure() })
            it.setEnabled(false)
        }
    }
}
