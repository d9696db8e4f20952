package com.banking.bankinglibrary.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import bankserver.BankServer
import com.banking.Host
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.HeaderProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Step-up authentication: the bank's page in the step-up screen, and its answers. */
@RunWith(RobolectricTestRunner::class)
class StepUpAuthenticationTest {
    private val server = BankServer()

    @Before
    fun pointAppAtBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    @After
    fun stopBank() = server.close()

    /** [from] asks for the step-up on the bank's page; returns the step-up screen. */
    private fun stepUp(from: Activity, page: String): Activity {
        from.startActivityForResult(Intent(from, StepUpAuthenticationActivity::class.java)
            .putExtra("KEY_SSO_REQUEST_URL", page).putExtra("KEY_SSO_WEBVIEW_TITLE", "Verify Your Identity"), 7)
        return Host.next(from)!!
    }

    private fun web(stepUp: Activity) = stepUp.findViewById<WebView>(R.id.step_up__authentication_web_view)

    /** The page sends the app [url]; the app takes it rather than loading it. */
    private fun pageSends(stepUp: Activity, url: String) {
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        assertTrue(shadowOf(web(stepUp)).webViewClient.shouldOverrideUrlLoading(web(stepUp), request))
    }

    @Test
    fun theBanksPageLoadsAndItsAnswersReachTheApp() {
        val home = Host.signIn(Host.next(Host.launch())!!)!!
        val page = "${server.url}/step-up"
        val first = stepUp(home, page)
        assertEquals(page, shadowOf(web(first)).lastLoadedUrl)
        assertEquals(HeaderProvider.getHeaders(), shadowOf(web(first)).lastAdditionalHttpHeaders)
        assertEquals("Verify Your Identity", first.findViewById<TextView>(R.id.toolbar_title).text.toString())
        pageSends(first, "cma://?response=success")
        assertTrue(first.isFinishing)
        assertEquals(101, shadowOf(first).resultCode)

        // A page that can't be loaded: the error screen, with the logout offered after a timeout.
        val second = stepUp(home, page)
        shadowOf(web(second)).webViewClient.onReceivedError(web(second), WebViewClient.ERROR_TIMEOUT, "timeout", page)
        val error = Host.next(second)!!
        assertTrue(error is SSOErrorActivity)
        assertEquals("Verify Your Identity", error.findViewById<TextView>(R.id.toolbar_title).text.toString())
        assertTrue(error.findViewById<View>(R.id.logout_icon).isShown)
        Host.click(error, "OK")
        assertTrue(error.isFinishing)

        // The bank locks the user out: the session ends and the login tells why.
        val third = stepUp(home, page)
        pageSends(third, "cma://?response=lockout")
        // The logout brings the login back to the front, which then gets the reason.
        val login = Host.next(third)!!
        assertTrue(login is LoginActivity)
        assertTrue(Host.next(third) === login)
        assertTrue(Host.runUntil { "Your login is locked. Unlock it now or contact us." in Host.shownMessages() })
    }
}
