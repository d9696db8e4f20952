package app.sso

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import app.fingerprint.ConfigKeys
import app.session.SessionManager
import bankserver.BankServer
import com.banking.Host
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.SSOBrowserActivity
import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity
import com.banking.bankinglibrary.utils.CredentialCipher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The bank's partner sites (SSO items), opened from the More menu and from deep links. */
@RunWith(RobolectricTestRunner::class)
class SsoTest {
    private val server = BankServer()
    /**
     * Every path is expected to load exactly this URL, either in the web view or in the tab
     * intent.
     */
    private val site = "https://rewards.bank.example/sso"

    @Before
    fun pointAppAtBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    @After
    fun stopBank() = server.close()

    private fun open(link: String): Activity =
        Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()

    /** The device registered for signing: it holds its consumer key and secret. */
    private fun registerDevice() {
        // Both the consumer key and the signature secret are stored. The key then appears in the
        // header as oauth_consumer_key="device-key".
        CredentialCipher.save(ConfigKeys.consumerKeyName(), "device-key")
        CredentialCipher.save(ConfigKeys.getSignatureSecretAlias(), "device-secret")
    }

    private fun signIn() {
        Host.signIn(Host.next(Host.launch())!!)
        // Login counts as finished once the fingerprint offer is shown.
        Host.runUntil { "Use Fingerprint to log in next time?" in Host.shownMessages() }
    }

    /** Taps the More menu's row labelled Rewards. */
    private fun tapRewards(more: Activity) {
        val list = more.findViewById<ViewGroup>(R.id.more_recycler_view)
        // The list fills after the screen opens, so the test waits for rows before searching.
        // first throws if no row is labelled Rewards.
        Host.runUntil { list.childCount > 0 }
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.more_option_label).text == "Rewards" }.performClick()
    }

    private fun browserHeaders(browser: Activity): Map<String, String> {
        val web = shadowOf(browser.findViewById<WebView>(R.id.sso_browser_web_view))
        // Checks that the web view loaded the site before returning the extra headers sent with
        // that load.
        assertEquals(site, web.lastLoadedUrl)
        return web.lastAdditionalHttpHeaders
    }

    @Test
    fun signedInTheMenuOpensTheSiteInTheSsoBrowserSigned() {
        registerDevice()
        signIn()
        val more = Host.next(open("cma://app/More"))!!
        tapRewards(more)
        val browser = Host.next(more)
        assertTrue(browser is SSOBrowserActivity)
        val headers = browserHeaders(browser!!)
        assertTrue(headers["Authorization"]!!.startsWith("OAuth oauth_consumer_key=\"device-key\""))
        assertEquals(SsoLauncher.getUserAgent(), headers["user-agent"])
    }

    @Test
    fun signedOutTheMenuOpensTheSiteInABrowserTabWithTheHeaders() {
        registerDevice()
        val login = Host.next(Host.launch())!!
        Host.click(login, "More")
        val more = Host.next(login)!!
        tapRewards(more)
        // The tab is started later, so the test waits until a started activity is queued before
        // reading it.
        Host.runUntil { shadowOf(more).peekNextStartedActivity() != null }
        val tab = shadowOf(more).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals(site, tab.dataString)
        // EXTRA_SESSION marks the intent as a custom tab, and the headers travel in the browser
        // headers bundle extra.
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION))
        val headers = tab.getBundleExtra("com.android.browser.headers")!!
        assertTrue(headers.getString("Authorization")!!.startsWith("OAuth "))
        assertEquals(SsoLauncher.getUserAgent(), headers.getString("user-agent"))
    }

    @Test
    fun deepLinkOpensTheSiteSignedForTheSelectedAccount() {
        registerDevice()
        signIn()
        // The customer the signature is for (the accounts screen selects it in multi-account mode).
        SessionManager.getInstance().setSelectedAccountId("demo-customer")
        val browser = Host.next(open("cma://sso/Rewards"))
        assertTrue(browser is SSOBrowserActivity)
        assertTrue(browserHeaders(browser!!)["Authorization"]!!.startsWith("OAuth oauth_consumer_key=\"device-key\""))
    }

    @Test
    fun deepLinkThatCantBeSignedShowsTheBackendError() {
        // registerDevice is not called here, so no consumer key or secret is stored and the link
        // cannot be signed.
        signIn()
        open("cma://sso/Rewards")
        assertTrue("We can't complete your request right now. Please try again later." in Host.shownMessages())
    }
}
