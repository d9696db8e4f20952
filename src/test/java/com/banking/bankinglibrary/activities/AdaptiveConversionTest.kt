package com.banking.bankinglibrary.activities

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import bankserver.BankServer
import com.banking.Host
import com.banking.bankinglibrary.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A user of the old login system is sent to the bank's conversion page; its success callback logs in with the updated login. */
@RunWith(RobolectricTestRunner::class)
class AdaptiveConversionTest {
    private val server = BankServer()

    @Before
    fun pointAppAtBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    @After
    fun stopBank() = server.close()

    private fun web(view: View): WebView? =
        view as? WebView ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { web(g.getChildAt(it)) } }

    @Test
    fun conversionPageSuccessLogsInToTheMfaCheck() {
        val login = Host.next(Host.launch())!!
        login.findViewById<EditText>(R.id.login_username).setText("legacy")
        login.findViewById<EditText>(R.id.login_password).setText("legacy-pass")
        login.findViewById<View>(R.id.login_button).performClick()
        val conversion = Host.next(login)!!
        assertEquals(AdaptiveConversionActivity::class.java, conversion.javaClass)
        val page = web(conversion.window.decorView)!!
        assertEquals(View.VISIBLE, page.visibility) // the login posted to the conversion page
        // The bank's page updates the login, then hands it back to the app.
        server.state.legacyUsers -= "legacy"
        server.state.users.getValue("legacy").password = "new-pass-1"
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "cma://usp-adaptive-conversion/success?legacy&new-pass-1")
        assertEquals(MFAConfirmIdActivity::class.java, Host.next(conversion)?.javaClass)
    }

    @Test
    fun conversionPageKeepingThePasswordLogsInWithTheOneTyped() {
        server.state.users.getValue("legacy").password = "legacy pass&1"
        val login = Host.next(Host.launch())!!
        login.findViewById<EditText>(R.id.login_username).setText("legacy")
        login.findViewById<EditText>(R.id.login_password).setText("legacy pass&1")
        login.findViewById<View>(R.id.login_button).performClick()
        val conversion = Host.next(login)!!
        val page = web(conversion.window.decorView)!!
        server.state.legacyUsers -= "legacy"
        // An empty password hands back the one the user typed.
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "cma://usp-adaptive-conversion/success?legacy&")
        assertEquals(MFAConfirmIdActivity::class.java, Host.next(conversion)?.javaClass)
    }
}
