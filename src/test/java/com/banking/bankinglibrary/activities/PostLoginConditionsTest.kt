/*
 * Logs in as consent and steps through the PostLoginConditionsActivity that follows. The WebView's
 * last loaded URL shows which condition is up, buttons are pressed by their text, and server.state
 * records the user's answers. One test accepts E-Sign and TCPA, continues, and finishes the
 * two-step prompt through its callback URL; the other declines and is logged out.
 */
package com.banking.bankinglibrary.activities

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import bankserver.BankServer
import com.banking.Host
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.AccessTokenHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** After login, the conditions the bank asks of "consent" (E-Sign, contact consent, two-step prompt), in turn. */
@RunWith(RobolectricTestRunner::class)
class PostLoginConditionsTest {
    private val server = BankServer()

    @Before
    fun pointAppAtBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    @After
    fun stopBank() = server.close()

    private fun conditions(): Activity {
        val login = Host.next(Host.launch())!!
        login.findViewById<EditText>(R.id.login_username).setText("consent")
        login.findViewById<EditText>(R.id.login_password).setText("consent-pass")
        login.findViewById<View>(R.id.login_button).performClick()
        // Fails at once unless the screen after login is exactly the conditions activity.
        return Host.next(login)!!.also { assertEquals(PostLoginConditionsActivity::class.java, it.javaClass) }
    }

    /**
     * Searches depth-first for the first WebView and returns null if there is none.
     */
    private fun web(view: View): WebView? =
        view as? WebView ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { web(g.getChildAt(it)) } }

    /**
     * Gives the shadow's last loaded URL, or null when no WebView is found.
     */
    private fun page(screen: Activity) = web(screen.window.decorView)?.let { shadowOf(it).lastLoadedUrl }

    @Test
    fun eachConditionInTurnThenTheAccounts() {
        val screen = conditions()
        assertEquals("https://bank.example/consent/ESIGN", page(screen))
        Host.click(screen, "Accept")
        // Waited for, since the TCPA page only comes after the E-Sign answer is handled.
        assertTrue(Host.runUntil { page(screen) == "https://bank.example/consent/TCPA" })
        Host.click(screen, "Accept")
        // Both acceptances must be stored on the bank as true.
        assertTrue(Host.runUntil { server.state.users.getValue("consent").disclosures == mapOf("ESIGN" to true, "TCPA" to true) })
        assertTrue(Host.runUntil { "Continue" in Host.visibleTexts(screen.window.decorView) })
        Host.click(screen, "Continue")
        Host.next(screen, 2) // the notification permission allowed
        assertTrue(Host.runUntil { page(screen) == "https://bank.example/two-step" })
        val prompt = web(screen.window.decorView)!!
        // Hands the prompt's success callback URL to the WebView client, as the bank's page would
        // navigate to it.
        shadowOf(prompt).webViewClient.shouldOverrideUrlLoading(prompt, "cma://?response=success")
        assertEquals(AccountDetailActivity::class.java, Host.next(screen)?.javaClass)
    }

    @Test
    fun declineLogsOut() {
        val screen = conditions()
        Host.click(screen, "Decline")
        Host.answer(screen.getString(R.string.esign_reject_msg), DialogInterface.BUTTON_POSITIVE)
        assertEquals(LoginActivity::class.java, Host.next(screen)?.javaClass)
        // Only E-Sign is recorded, as false; the TCPA step is never reached.
        assertEquals(mapOf("ESIGN" to false), server.state.users.getValue("consent").disclosures)
        // The decline also leaves no access token.
        assertNull(AccessTokenHandler.getToken())
    }
}
