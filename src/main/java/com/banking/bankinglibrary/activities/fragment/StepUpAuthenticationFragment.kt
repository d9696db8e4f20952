package com.banking.bankinglibrary.activities.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.os.Bundle
import app.session.SessionManager
import logging.AppLog
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.LoginActivity
import com.banking.bankinglibrary.activities.SSOErrorActivity
import com.banking.bankinglibrary.controller.BaseFragment
import com.banking.bankinglibrary.utils.AlertDialogUtils
import com.banking.bankinglibrary.utils.HeaderProvider
import com.banking.bankinglibrary.utils.Utils

/**
 * A [Fragment] that launches the web view to complete step up authentication.
 */
class StepUpAuthenticationFragment : BaseFragment() {

    /**
     * Null until setupWebView runs; every use goes through safe calls, so a call made before setup
     * does nothing.
     */
    private var webView: WebView? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setViewState(0)

        // Runs after onCreateView, so the layout exists when setupWebView looks up the WebView;
        // setup must come before loadAuthUrl so the client and settings apply to the first load.
        setupWebView()
        loadAuthUrl()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_step_up_authentication, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView?.saveState(outState)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        webView = findViewById(R.id.step_up__authentication_web_view) as WebView

        webView?.scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
        webView?.isScrollbarFadingEnabled = true
        webView?.settings?.apply {
            builtInZoomControls = false
            loadsImagesAutomatically = true
            // JavaScript is on for the authentication pages, while saveFormData off keeps the
            // WebView from storing what the user types into forms.
            javaScriptEnabled = true
            saveFormData = false
        }

        webView?.webViewClient = StepUpWebViewClient()
        webView?.webChromeClient = WebChromeClient()
    }

    private fun loadAuthUrl() {
        // When the extras or the KEY_SSO_REQUEST_URL string are missing, nothing is loaded and the
        // WebView stays empty.
        val authUrl = hostIntent.extras?.getString("KEY_SSO_REQUEST_URL")
        AppLog.logger.log("Step up authentication URL %s", authUrl)

        authUrl?.let {
            webView?.loadUrl(it, HeaderProvider.getHeaders())
        }
    }

    private inner class StepUpWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            // Every page start shows progress with id 102 and every finish hides it, so each
            // redirect turns the indicator on and off again.
            hideProgress(102)
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            showProgress(102)
        }

        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            // The failed page is replaced with a blank one so the WebView's own error page is not
            // left on screen.
            view.loadUrl("about:blank")
            AppLog.logger.log("onReceivedError => %s", description)

            val errorActivity = Intent(Utils.getAppContext(), SSOErrorActivity::class.java).apply {
                putExtra("KEY_SSO_WEBVIEW_TITLE", Utils.getStringForId(R.string.NavBarTitle_Step_Up_Authentication))
                putExtra("KEY_SSO_FINISH_ACTIVITY", true)
                // Only timeout and authentication failures add the logout flag; other error codes
                // open the error screen without it.
                if (errorCode == WebViewClient.ERROR_TIMEOUT || errorCode == WebViewClient.ERROR_AUTHENTICATION) {
                    putExtra("KEY_SSO_LOGOUT_VISIBILITY", true)
                }
            }
            startActivity(errorActivity)

            // The fragment closes after the error screen is started, so it does not stay open
            // behind it with a blank page.
            closeFragment()
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            AppLog.logger.log("onReceivedSslError => %s", error)
            // Cancelling refuses the page with the certificate problem; progress is hidden because
            // the load stops here.
            handler.cancel()
            hideProgress(102)

            AlertDialogUtils.showAlert(activity, R.string.AlertTitle_Sorry, R.string.AlertMessage_SSOCertError,
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                        // The fragment closes only once the user dismisses the alert.
                        closeFragment()
                    })
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val uri = request.url
            val url = uri.toString()
            val scheme = uri.scheme
            val activity = activity
            AppLog.logger.log("Step up authentication URL %s", url)

            // Any URL containing the response marker is consumed here and never loaded.
            if (url.contains("cma://?response=")) {
                // Text after the 16-character "cma://?response=" prefix
                val status = url.substring(16)
                when {
                    status.contains("success") -> {
                        requireActivity().setResult(101)
                        closeFragment()
                    }
                    // Lockout, stopped and userHold each wait mfa_dialog_duration milliseconds.
                    // Then, only if a user is logged in or in the pre-login state, each stores a
                    // LoginActivity intent with a flag extra in pendingIntent, ends an active
                    // session and cleans up.
                    status.contains("lockout") -> Handler().postDelayed({
                        if (SessionManager.getInstance().isLoggedIn || AbstractLoginFragment.isPreLoginState()) {
                            pendingIntent = Intent(fragmentContext, LoginActivity::class.java)
                            pendingIntent!!.putExtra("too_many_attempts", true)
                            val errorMessageLabel = Utils.getErrorMessageLabel(Utils.getStringForId(R.string.multiple_invalid_login_attempts))
                            // The lockout message extra is added only when the label exists and
                            // has text.
                            if (errorMessageLabel != null && errorMessageLabel.string.isNotEmpty()) {
                                pendingIntent!!.putExtra("too_many_attempts_error", errorMessageLabel.string)
                            }
                            if (BaseFragment.isSessionActive()) {
                                endSession(true, true)
                            }
                            cleanupSession()
                        }
                    }, Utils.getIntegerResource(R.integer.mfa_dialog_duration).toLong())
                    status.contains("stopped") -> Handler().postDelayed({
                        if (SessionManager.getInstance().isLoggedIn || AbstractLoginFragment.isPreLoginState()) {
                            pendingIntent = Intent(fragmentContext, LoginActivity::class.java)
                            pendingIntent!!.putExtra("service_stopped", true)
                            if (BaseFragment.isSessionActive()) {
                                endSession(true, true)
                            }
                            cleanupSession()
                        }
                    }, Utils.getIntegerResource(R.integer.mfa_dialog_duration).toLong())
                    status.contains("userHold") -> Handler().postDelayed({
                        if (SessionManager.getInstance().isLoggedIn || AbstractLoginFragment.isPreLoginState()) {
                            pendingIntent = Intent(fragmentContext, LoginActivity::class.java)
                            pendingIntent!!.putExtra("user_on_hold", true)
                            if (BaseFragment.isSessionActive()) {
                                endSession(true, true)
                            }
                            cleanupSession()
                        }
                    }, Utils.getIntegerResource(R.integer.mfa_dialog_duration).toLong())
                }

                // Returning true stops the WebView from trying to load the custom-scheme URL
                // itself.
                return true
            }

            // The scheme is compared ignoring case; the email helper runs only while an activity
            // is attached, but the link is consumed either way.
            if ("mailto".equals(scheme, ignoreCase = true)) {
                if (activity != null) {
                    Utils.sendEmail(uri.toString(), activity)
                }
                return true
            }

            return false
        }
    }
}
