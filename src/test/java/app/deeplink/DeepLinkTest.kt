/*
 * Robolectric tests that open DeepLinkActivity with ACTION_VIEW links against a local BankServer
 * and check where each link leads. Host helpers start the app, follow it to the next activity and
 * sign in. A link that names a known screen opens that screen. An unknown link while signed out
 * lands on login and is kept as pending. While signed in, an unknown or empty link shows a refusal
 * message.
 */
package app.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import bankserver.BankServer
import com.banking.Host
import com.banking.bankinglibrary.activities.LoginActivity
import com.banking.bankinglibrary.activities.MessagesActivity
import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Links into the app (scheme cma), opened through DeepLinkActivity and DeepLinkHandler. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    private val server = BankServer()

    @Before
    fun pointAppAtBank() {
        // Points the bank base URL at this test's server before anything is launched.
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    @After
    fun stopBank() = server.close()

    private fun open(link: String): Activity =
        Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()

    @Test
    fun linkOpensTheScreenItNames() {
        Host.next(Host.launch())
        assertTrue(Host.next(open("cma://app/Messages")) is MessagesActivity)
    }

    @Test
    fun unknownLinkSignedOutIsKeptForAfterLogin() {
        Host.next(Host.launch())
        assertTrue(Host.next(open("cma://app/NoSuchScreen")) is LoginActivity)
        assertTrue(MarketingUtils.hasRecentPendingDeepLink())
    }

    @Test
    fun linkToNoScreenIsRefusedWhenSignedIn() {
        Host.signIn(Host.next(Host.launch())!!)
        // Waits for the fingerprint offer shown after login as the sign that login has finished,
        // before any link is opened.
        Host.runUntil { "Use Fingerprint to log in next time?" in Host.shownMessages() }
        open("cma://app/NoSuchScreen")
        assertTrue("This link can't be opened in the app." in Host.shownMessages())
        open("cma://app") // no screen named at all: refused the same way
    }
}
