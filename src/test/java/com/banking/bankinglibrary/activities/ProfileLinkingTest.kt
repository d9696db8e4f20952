/*
 * Opens the profile linking and switching disclosure screens after demo signs in, starting them
 * with an intent from the accounts screen. disclosure sets the linked profile id, checks the
 * disclosure URL the screen loads and marks the page finished by hand. The tests then press the
 * disclosure's button and check the bank, the configuration registry, the request signer or the
 * intent the screen started. A separate test attaches a bare subclass of the confirmation fragment
 * to check its injection.
 */
package com.banking.bankinglibrary.activities

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.configuration.ConfigRegistry
import app.fingerprint.ConfigKeys
import app.session.SessionManager
import bankserver.BankServer
import com.banking.Host
import com.banking.bankinglibrary.activities.fragment.ProfileLinkingConfirmationFragment
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserProfileConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import security.RequestSigner

/** The profile linking and switching disclosures, opened after login as the settings open them. */
@RunWith(RobolectricTestRunner::class)
class ProfileLinkingTest {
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

    /** "demo" signs in, then [screen] opens with [extras]; its disclosure page is loaded from the configuration. */
    private fun disclosure(screen: Class<out Activity>, page: String, extras: Intent.() -> Unit = {}): Activity {
        val accounts = Host.signIn(Host.next(Host.launch())!!)!!
        // The id set here is the one the linking test expects the bank to link to demo.
        SessionManager.instance.setLinkedProfileFiCustomerId("consent")
        accounts.startActivity(Intent(accounts, screen).apply(extras))
        val shown = Host.next(accounts)!!
        val web = web(shown.window.decorView)!!
        assertEquals("https://bank.example/profiles/$page", shadowOf(web).lastLoadedUrl)
        // Robolectric's WebView loads nothing, so the finished-page event is sent to the client
        // directly.
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        return shown
    }

    @Test
    fun confirmedLinkingDisclosureLinksThePersonalProfile() {
        // Key and secret of the profile being linked; the key is expected later as the signer's
        // default key.
        val screen = disclosure(LinkPersonalProfileActivity::class.java, "link-disclosure") {
            putExtra("LINKED_PROFILE_CONSUMER_KEY", "consent-key")
            putExtra("LINKED_PROFILE_CONSUMER_SECRET", "consent-secret")
        }
        Host.click(screen, "Link profiles")
        // The bank must hold exactly the consent profile as linked to demo.
        assertTrue(Host.runUntil { server.state.linkedProfiles["demo"] == setOf("consent") })
        val profiles = ConfigRegistry.get(UserProfileConfiguration::class.java)
        assertTrue(Host.runUntil { profiles.isProfileLinked })
        assertEquals("consent", profiles.linkedUserProfiles.linkedUserProfileList.single().id)
        assertEquals("consent-key", RequestSigner().get(ConfigKeys.getDefaultKey()))
    }

    @Test
    fun acceptedSwitchingDisclosureGoesBackToTheSettingsToSwitch() {
        val screen = disclosure(ProfileSwitchingDisclosureActivity::class.java, "switch-disclosure")
        Host.click(screen, "Accept")
        // The started intent is inspected, not a launched screen.
        val settings = shadowOf(screen).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, settings.component?.className)
        assertTrue(settings.getBooleanExtra("switchingDisclosureAccepted", false))
        assertTrue(screen.isFinishing)
    }

    class Confirmation : ProfileLinkingConfirmationFragment()

    @Test
    fun theLinkingConfirmationIsInjectedWhenAttached() {
        /**
         * A bare FragmentActivity, taken through setup to resume, hosts the fragment outside any
         * app screen.
         */
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val confirmation = Confirmation()
        /**
         * commitNow attaches the fragment before returning, so injected can be read at once.
         */
        host.supportFragmentManager.beginTransaction().add(confirmation, "confirm").commitNow()
        assertTrue(confirmation.injected)
    }
}
