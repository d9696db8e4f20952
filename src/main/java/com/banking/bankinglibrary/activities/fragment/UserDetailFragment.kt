package com.banking.bankinglibrary.activities.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.BaseFragment
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer
import com.banking.bankinglibrary.utils.Utils
import logging.AppLog
import app.session.SessionManager

/**
 * Shows the user detail page in a web view, launched from the configured base url, with a user id
 * cookie for that url's domain.
 */
class UserDetailFragment : BaseFragment() {
    /**
     * the user detail object
     */
    private var user: UserAccessConfiguration.User? = null

    /**
     * the web view
     */
    private var webView: WebView? = null

    /**
     * helper class for constructing the launch url to pass to the web view
     * and login cookie to pass to the web view
     */
    private var detailConfig: DetailLaunchConfig? = null

    /**
     * fi base url from the user configuration
     */
    private var baseUrl: String? = null

    /**
     * flag to track page start and finish loading page in the web view
     */
    private var pageLoading = false

    /**
     * our client (interceptor) for the web view
     */
    private val webViewClient: WebViewClient = object : WebViewClient() {
        // The flag keeps onPageLoadStarted to one call per load, even when onPageStarted fires
        // again for redirects before onPageFinished.
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            AppLog.logger.log("in onPageStarted, url: $url")
            if (!pageLoading) {
                pageLoading = true
                showLoadingDialog()
            }
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView, url: String) {
            AppLog.logger.log("in onPageFinished, url: $url")
            // Cleared here so the next page start notifies again.
            pageLoading = false
            dismissLoadingDialog()
            super.onPageFinished(view, url)
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            AppLog.logger.log("in shouldOverrideUrlLoading(), url: $url")
            /*
			 * pause for 1 second before reading and setting the login cookie
			 */SystemClock.sleep(1000)
            // Logs only whether a cookie exists, never its value.
            AppLog.logger.log("cookie ------>" + (if (cookieManager!!.getCookie(url) != null) "present" else "none"))
            // The user id cookie is set only for the configured domain and its sub domains, so
            // other hosts never receive it.
            if (isCookieDomainUrl(url)) {
                cookieManager!!.setAcceptCookie(true)
                val cookieStr: String = buildCookieString()
                cookieManager!!.setCookie(url, cookieStr)
            }
            // Returns the default result, so the web view still loads the url itself.
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    /**
     * cookie manager used to read and set the login cookie for the web view
     */
    private var cookieManager: CookieManager? = null

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fresh start reads the user from the intent. A recreated fragment reads it from the
        // bundle written in onSaveInstanceState under the same key.
        if (savedInstanceState == null) {
            val intent: Intent = getActivityIntent()
            user = intent.getParcelableExtra<UserAccessConfiguration.User>(Utils.getStringResource(R.string.target))
        } else {
            user =
                savedInstanceState.getParcelable<UserAccessConfiguration.User>(Utils.getStringResource(R.string.target))
        }
        val dataContainer: UserConfigurationDataContainer =
							SessionManager.getInstance().getDataContainer(
								UserConfigurationDataContainer::class.java.getName())
						as UserConfigurationDataContainer
        val fiBaseUrl = dataContainer.fiBaseUrl
        baseUrl = fiBaseUrl
        // Without a base url detailConfig stays null, so nothing is loaded and isCookieDomainUrl
        // always returns false.
        if (null != fiBaseUrl) {
            detailConfig = DetailLaunchConfig(fiBaseUrl, user)
        }
        cookieManager = CookieManager.getInstance()
    }

    @Override
    override fun onCreateView(
						inflater: LayoutInflater, container: ViewGroup?,
						savedInstanceState: Bundle?
					): View? {
        mParentView = inflater.inflate(R.layout.user_detail_layout, container, false)
        webView = findViewById(R.id.userDetailWebView) as WebView
        setupWebView()
        return mParentView
    }

    @Override
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        savedInstanceState.putParcelable(Utils.getStringResource(R.string.target), user)
    }

    /**
     * build the cookie string
     *
     * @return the cookie string
     */
    private fun buildCookieString(): String {
        // With user id 42 this gives "bbViewCustomerId=42; domain=" followed by the domain.
        return StringBuilder().append(detailConfig?.cookieName).append("=")
            .append(detailConfig?.cookieValue).append("; domain=")
            .append(detailConfig?.domain).toString()
    }

    /**
     * check whether the url belongs to the configured cookie domain
     *
     * @return true if the url host is the cookie domain or one of its sub domains
     */
    private fun isCookieDomainUrl(url: String): Boolean {
        // Urls without a host, such as relative ones, never match.
        val host = Uri.parse(url).host ?: return false
        // Drops any port and leading dot, so ".a.b:443" compares as "a.b".
        val domain = detailConfig?.domain?.substringBefore(":")?.trimStart('.') ?: return false
        if (domain.isEmpty()) {
            return false
        }
        // The leading dot in the suffix check lets "x.a.b" match but not "xa.b". The comparison
        // ignores case.
        return host.equals(domain, ignoreCase = true) || host.endsWith(".$domain", ignoreCase = true)
    }

    /**
     * setup the web view and launch the details page
     */
    private fun setupWebView() {
        if (null != webView) {
            val webViewSettings: WebSettings? = webView!!.getSettings()
            webViewSettings!!.setBuiltInZoomControls(true)
            webViewSettings.setJavaScriptEnabled(true)
            // The client is set before loadUrl so the first page also reports its start and
            // finish.
            webView!!.setWebViewClient(webViewClient)
            if (null != baseUrl && null != detailConfig) {
                // The first request carries the SSO headers. The cookie is added on later
                // navigations that go through shouldOverrideUrlLoading.
                webView!!.loadUrl(detailConfig!!.buildLaunchUrl(), Utils.buildSsoHeaders())
            }
        }
    }

    /**
     * Helper class for building the launch url and the cookie for the
     * web view in the user detail page.
     */
    class DetailLaunchConfig(
			/**
			 * the api base url
			 */
			private val baseUrl: String?,
			launchPath: String,
			/**
			 * the cookie name
			 *
			 * @return the cookie name
			 */
			val cookieName: String,
			/**
			 * the cookie value (which is the user id)
			 *
			 * @return the cookie value (user id)
			 */
			val cookieValue: String
		) {
        /**
         * the domain name
         *
         * @return the domain name
         */
        val domain: String
        private val path: String
        private val launchUrlPath: String

        /**
         * customized constructor
         *
         * @param baseUrl base url (domain name)
         * @param user    the login user
         */
        constructor(baseUrl: String?, user: UserAccessConfiguration.User?) : this(
            baseUrl, "/app/launchapp?appcode=BBEntitlementsPrintView.Page",
            "bbViewCustomerId", user?.userId ?: ""
        )

        /**
         * build the complete launch url
         *
         * @return the complete launch url
         */
        fun buildLaunchUrl(): String {
            return StringBuffer().append("https://").append(
                baseUrl
            )
                .append(launchUrlPath.substring(1)).toString()
        }

        /**
         * splits the base url into domain and path and builds the launch path
         */
        init {
            // baseUrl must be non-null and contain "/", otherwise construction throws. With
            // "a.b/ctx/", domain is "a.b" and path is "ctx/".
            val cookiePathSeparator: Int = baseUrl!!.indexOf("/")
            domain = baseUrl.substring(0, cookiePathSeparator)
            path = baseUrl.substring(cookiePathSeparator + 1)
            // "/app/launchapp?..." becomes "/app/m?...".
            launchUrlPath = launchPath.replace("launchapp", "m")
        }
    }
}
