/*
 * Shows a disclosure web page for linking a second user profile and, once the user accepts it,
 * stores the linked profile's credentials and asks the backend to link it. onCreateView reads the
 * consumer key and secret from the activity intent, and onViewCreated then sets up the web view,
 * loads the disclosure URL from the FI configuration and sets up a confirm button that starts
 * disabled. The web view client enables the button when the page finishes without "404" in its
 * title. A click runs saveCredentials, then sendLinkProfileRequest, which starts a LinkProfileTask
 * with this fragment as its listener. The task's callbacks either store the first returned linked
 * profile in UserProfileConfiguration or show an error.
 */
package com.banking.bankinglibrary.activities.fragment

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Message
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
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.components.IFSButton
import com.banking.bankinglibrary.controller.BaseFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.events.DialogConfirmationEvent
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserProfileConfiguration
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.services.LoginService
import com.banking.bankinglibrary.utils.DeviceUtils
import com.banking.bankinglibrary.utils.PermissionUtils
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.request.settings.toggleprofile.UserProfileRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.toggleprofile.UserProfileResponseModel

import app.configuration.ConfigRegistry
import app.configuration.FiConfigurations

import databinding.ProfileLinkingDisclosureLayoutBinding

import security.DeviceInfo

import app.callbacks.MessageDispatchListener

import navigation.ActivityNavigator

import app.session.SessionManager

import tasks.LinkProfileTask

import tracking.AnalyticsTracker

import logging.AppLog

import org.greenrobot.eventbus.Subscribe

class ProfileLinkingDisclosureFragment : BaseFragment(), LinkProfileTask.Listener, MessageDispatchListener {
    /**
     * Null until setupLinkButton runs, and kept disabled until the disclosure page has finished
     * loading.
     */
    private var confirmButton: IFSButton? = null
    private var webView: WebView? = null
    /**
     * Request code attached to the 404 confirmation dialog and matched again in
     * onConfirmationEvent.
     */
    private val INVALID_URL_CODE = 1
    private lateinit var binding: ProfileLinkingDisclosureLayoutBinding
    /**
     * Never assigned in this class, so it must be set from outside before onPrepare runs, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var router: ActivityNavigator
    /**
     * Both values are handed unchanged to saveCredentials when the confirm button is clicked.
     */
    private lateinit var linkedProfileConsumerKey: String
    private lateinit var linkedProfileConsumerSecret: String

    companion object {
        private const val SCHEME_TELEPHONE = "tel"
        private const val SCHEME_MAIL_TO = "mailto"

        // Progress id shared by the web view's show and hide calls.
        private const val WEB_VIEW_PROGRESS = 102
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ProfileLinkingDisclosureLayoutBinding.inflate(layoutInflater, container, false)

        // The elvis fallback always gives the lateinit field a value, so a missing extra becomes
        // an empty string rather than an uninitialized property.
        linkedProfileConsumerKey = activityIntent.getStringExtra(
            "LINKED_PROFILE_CONSUMER_KEY"
        ) ?: ""
        linkedProfileConsumerSecret = activityIntent.getStringExtra(
            "LINKED_PROFILE_CONSUMER_SECRET"
        ) ?: ""

        return binding.root
    }

    override fun onPause() {
        // Pairs with the register call in onResume, so the fragment is only registered with the
        // config cache while it is resumed.
        Utils.getConfigCache().unregister(this)
        super.onPause()
    }

    override fun onResume() {
        Utils.getConfigCache().register(this)
        super.onResume()
    }

    override fun onSaveInstanceState(saveState: Bundle) {
        super.onSaveInstanceState(saveState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The client is attached before loadDisclosure starts loading, so the callback that
        // enables the confirm button is in place for the first page.
        setupWebView()
        loadDisclosure()
        setupLinkButton()
    }

    override fun onLinkingError(response: ErrorResponse) {
        AppLog.error(null, 
            "Profile Linking Error response received! : " + response.message
        )
        hideLoading()

        // A null error code is passed as an empty string to the code-to-message lookup.
        showErrorDialog(
            Utils.getErrorMessageForCode(
                response.codeAsString ?: ""
            ), R.string.AlertTitle_Sorry
        )
        dismissLoadingDialog()
    }

    override fun dismissLoadingDialog() {
        super.dismissLoadingDialog()
    }

    override fun onPrepare() {

        // Replaces the inline loading indicator with a loading dialog before the router navigates
        // away.
        hideLoading()
        showLoadingDialog()

        router.navigate(this.activity as IFSActivityController)
    }

    override fun onBegin() {

    }

    override fun onLinkedProfilesReceived(linkProfileResponse: UserProfileResponseModel?) {
        AppLog.d("Profile Linking Response data received!")
        hideLoading()

        // Each missing level (null response, null list holder, empty list) logs its own message
        // and falls through to the same backend error alert.
        linkProfileResponse?.run {
            AppLog.d("Linked User Profile Response data is available in the User Profile response!")
            linkedUserProfiles?.run {
                AppLog.d("Linked User Profile List is available in the User Profile response!")
                // Only the first linked profile is used; any further entries in the response are
                // ignored.
                val profile = linkedUserProfile.firstOrNull()
                profile?.let {
                    AppLog.d("Linked User Profile found in the User Profile response!")
                    saveLinkedProfile(profile)
                    // The loading dialog is dismissed here on success; each failure branch
                    // dismisses it through showBackendError.
                    dismissLoadingDialog()
                } ?: run {
                    AppLog.d("No linked user profile found in the User Profile response.")
                    showBackendError()
                }
            } ?: run { AppLog.d("Linked User Profiles List is null in the User Profile response"); showBackendError() }
        } ?: run { AppLog.d("Linked User Profile Response data is null."); showBackendError() }
    }

    override fun onEnd() {

    }

    override fun onMessage(message: Message?) {
        AppLog.d("Logging out the target user in linking disclosures - Error Linking profile")
        hideLoading()
        // Biometrics are turned off on every message, whatever its content.
        SessionManager.getInstance().setBiometricEnabled(false)
    }

    override fun handleLinkingMessage(message: Message?) {
        AppLog.d("Logging out the target user in linking disclosures - Linking profile")
        SessionManager.getInstance().setBiometricEnabled(false)
        // Only a message whose arg1 equals 2005 clears state and restarts login; any other
        // message, or null, only disables biometrics.
        message?.takeIf { it.arg1 == 2005 }?.let {
            clearState()
            NavigationManager.clear()
            // Registered as a network listener before LoginService is started, so this fragment
            // receives the results of that service.
            SessionManager.getInstance().addNetworkListener(SessionKeys.NETWORK_LISTENER, this)
            val statusIntent = Intent()
            statusIntent.putExtra("KEY_REQUEST_SECURE_CONFIG", true)
            statusIntent.setClass(getHostContext(), LoginService::class.java)
            startServiceIntent(statusIntent)
        }

    }

    @Subscribe
    fun onConfirmationEvent(event: DialogConfirmationEvent) {
        // For the invalid-URL dialog the loading dialog is also dismissed; every other request
        // code only closes the dialog.
        if (event.requestCode == INVALID_URL_CODE) {
            AppLog.d("Invalid URL")
            dismissDialog()
            dismissLoadingDialog()
        } else {
            dismissDialog()
            AppLog.d("On Confirmation event: " + event.requestCode)
        }
    }

    private fun setupWebView() {
        AppLog.d("Setting up Profile Linking Disclosure Web View")
        webView = binding.webView
        webView?.apply {
            settings.builtInZoomControls = false
            settings.loadsImagesAutomatically = true
            settings.javaScriptEnabled = true
            scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            isScrollbarFadingEnabled = true
            // LOAD_NO_CACHE makes every load of the disclosure fetch the page again rather than
            // reuse a cached copy.
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            setBackgroundColor(Color.TRANSPARENT)
            // The qualified reference picks the fragment's client below; inside apply, a bare
            // webViewClient would resolve to the WebView's own property.
            webViewClient = this@ProfileLinkingDisclosureFragment.webViewClient

            webChromeClient = WebChromeClient()
        }
    }

    private fun setupLinkButton() {
        confirmButton = binding.confirmButton
        confirmButton?.apply {
            val shape = GradientDrawable()
            shape.cornerRadius = getHostContext().resources.getDimension(
                R.dimen.profile_switch_button_radius
            )
            background = shape

            setOnClickListener { saveCredentials(linkedProfileConsumerKey, linkedProfileConsumerSecret) }

            isEnabled = false
        }
    }

    /**
     * Initialised when the fragment is constructed, before setupWebView reads it; the same
     * progress id is used to show and dismiss the loading dialog.
     */
    private val webViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView, url: String, facIcon: Bitmap?) {
            AppLog.d("onPageStarted URL: $url \n view.getTitle(): ${view.title}")
            showDialog(WEB_VIEW_PROGRESS)
        }

        override fun onPageFinished(view: WebView, url: String) {
            AppLog.d("onPageFinished URL: $url \n view.getTitle(): ${view.title}")
            dismissDialog(WEB_VIEW_PROGRESS)

            // A 404 is detected only by the page title, so the confirm button stays disabled and
            // the user gets an alert instead.
            if (view.title != null && view.title!!.contains("404")) {
                AppLog.d("onPageFinished 404 Not Found")
                Utils.showConfirmationDialog(
                    activity as IFSActivityController,
                    Utils.getStringResource(R.string.AlertTitle_Sorry),
                    Utils.getStringResource(R.string.AlertMessage_BackendServerError), DialogConfirmationEvent(INVALID_URL_CODE)
                )
            } else {
                confirmButton?.isEnabled = true
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            AppLog.d("in shouldOverrideUrlLoading(), url: ${request.url}, method: ${request.method}, uri: ${request.url}")
            // Inside apply, scheme, schemeSpecificPart and this refer to the request Uri.
            request.url.apply {
                @Suppress("NAME_SHADOWING") val activity = activity
                if (SCHEME_TELEPHONE.equals(scheme, ignoreCase = true)) {
                    // For a tel link, the scheme-specific part is everything after the colon.
                    @Suppress("NAME_SHADOWING") val phoneNo = schemeSpecificPart
                    if (DeviceUtils.canMakeCalls()) {
                        callPhoneNumber(phoneNo!!)
                    } else if (activity != null) {
                        Toast.makeText(
                            activity, Utils.getStringResource(R.string.AlertMessage_TelephoneNotPresent),
                            Toast.LENGTH_LONG
                        ).show()
                    }

                    // Returning true stops the WebView from loading tel and mailto links itself;
                    // false lets every other URL load inside the web view.
                    return true
                } else if (SCHEME_MAIL_TO.equals(scheme, ignoreCase = true)) {
                    activity?.let {
                        // The whole Uri string, scheme included, is passed to sendEmail.
                        Utils.sendEmail(this.toString(), it)
                    }
                    return true
                }
                return false
            }
            return false
        }
    }

    private fun callPhoneNumber(phoneNo: String) {
        if (!TextUtils.isEmpty(phoneNo)) {
            // On Marshmallow and later, a missing CALL_PHONE permission only triggers a request
            // with code 5; no call is placed on this click.
            if (!PermissionUtils.isPreMarshmallow() && PermissionUtils.isPermissionMissing(
                    activity,
                    Manifest.permission.CALL_PHONE
                )
            ) {
                PermissionUtils.requestPermission(this, Manifest.permission.CALL_PHONE, 5)
            } else {
                Utils.callPhone(phoneNo)
                AnalyticsTracker.trackEvent(IfsAppEvent.CALL)
            }
        }
    }

    private fun saveCredentials(targetUserConsumerKey: String, targetUserConsumerSecret: String) {
        AppLog.d("Linking Disclosures are accepted, saving user credentials to respective Vault.")
        hideLoading()

        // The boolean result decides whether the link request is sent at all.
        val result = DeviceInfo.storeCredentials(targetUserConsumerKey, targetUserConsumerSecret)
        // Fingerprint use is switched off whether or not storing the credentials succeeds.
        SessionManager.getInstance().setFingerprintEnabled(false)

        if (result) {
            AppLog.d("Successfully saved user credentials to respective Vault, launching confirmation Screen.")
            sendLinkProfileRequest()
        } else {
            AppLog.error(null, "Unable to save current user credentials or current linking Profile credentials")
            showBackendError()
        }
    }

    private fun sendLinkProfileRequest() {
        AppLog.d("Sending Link Profile Request")

        val linkedProfileFiCustomerId = SessionManager.getInstance().getLinkedProfileFiCustomerId()

        // The request body nests one LinkedUserProfile, holding the session's linked customer id,
        // inside a single-element list.
        val linkedProfile = UserProfileRequestBody.LinkedUserProfile(
            linkedProfileFiCustomerId
        )
        val linkedProfiles = UserProfileRequestBody.LinkedUserProfiles(
            listOf(linkedProfile)
        )
        val profileRequestBody = UserProfileRequestBody(
            linkedProfiles
        )

        // The task reports back through this fragment's listener methods, so this method returns
        // before any result arrives.
        val linkProfileTask = LinkProfileTask(
            Utils.getAppContext(), SessionManager.getInstance().getSelectedAccountId(), Utils.normalizeDiPrefix(
                Utils.getStringResource(R.string.fiid)
            ),
            profileRequestBody, this
        )

        linkProfileTask.execute()
    }

    private fun showBackendError() {
        dismissLoadingDialog()
        showAlert(
            Utils.getStringResource(R.string.AlertMessage_BackendServerError),
            R.string.AlertTitle_Sorry,
            R.string.AlertButton_OK
        )
    }

    /**
     * Maps the response profile onto the configuration's own profile type field by field.
     */
    private fun saveLinkedProfile(profile: UserProfileResponseModel.LinkedUserProfile) {
        AppLog.d("Map Linked Profile response to UserProfileConfiguration Linked Profile")
        val userProfileLinkedProfile = UserProfileConfiguration.LinkedUserProfile.Builder()
            .displayName(profile.displayName)
            .id(profile.id)
            .customerType(profile.customerType)
            .firstName(profile.firstName)
            .lastName(profile.lastName)
            .loginId(profile.loginId)
            .companyId(profile.companyId)
            .companyName(profile.companyName)
            .build()

        // Marks the stored configuration as linked and appends the profile; an existing entry for
        // the same profile is not checked for, so repeated links add duplicates.
        ConfigRegistry.get(UserProfileConfiguration::class.java).apply {
            isProfileLinked = true

            // A missing container or list is created first, so the first linked profile starts a
            // one-element list.
            val linkedProfiles = linkedUserProfiles ?: UserProfileConfiguration.LinkedUserProfiles()
            // The existing list is copied into a mutable list, the new profile is added, and the
            // copy is written back into the configuration.
            val linkedProfileList = linkedProfiles.linkedUserProfileList?.toMutableList() ?: mutableListOf()
            linkedProfileList.add(userProfileLinkedProfile)
            linkedProfiles.linkedUserProfileList = linkedProfileList
            linkedUserProfiles = linkedProfiles
        }
    }

    private fun loadDisclosure() {
        AppLog.d("Loading Profile Linking Disclosure.")
        val url = disclosureUrl
        AppLog.d("Loading up Profile Linking Disclosure with URL: $url")
        // If the URL fails validation, nothing is loaded, so onPageFinished never runs and the
        // confirm button stays disabled.
        if (Utils.isValidWebUrl(url)) {
            webView?.loadUrl(url)
            webView?.visibility = View.VISIBLE
        }
    }

    private val disclosureUrl: String
        get() {
            val fiConfig = FiConfigurations.getConfiguration(FISpecificConfiguration::class.java)
            // The non-null assertion throws a NullPointerException when the configuration has no
            // disclosure URL.
            return fiConfig.userProfile.linking.disclosure.url!!
        }

}
