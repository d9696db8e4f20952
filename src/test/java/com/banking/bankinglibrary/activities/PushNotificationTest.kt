/*
 * Turns a low balance alert on and sets its threshold from the push notification screen, reached
 * from a More deep link through the settings, with CommHub off in the bank's configuration.
 * PlayServicesPresent answers Robolectric's availability check with success. threshold opens a
 * condition's editor by its shown text and submits a value with the Done action. Each change is
 * then checked both on the bank's alert and in the texts shown.
 */
package com.banking.bankinglibrary.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import bankserver.BankServer
import com.banking.Host
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The device has Play services (Robolectric has no Play services package). */
@Implements(GoogleApiAvailability::class)
class PlayServicesPresent {
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
}

/** Push-alert preferences, from the settings hub of a bank that leaves CommHub off. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesPresent::class], instrumentedPackages = ["com.google.android.gms.common"])
class PushNotificationTest {
    private val server = BankServer()

    @Before
    fun pointAppAtBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
        // Adds both commHub entries to the existing fi map; the cast requires the default
        // configuration to hold fi as a map.
        @Suppress("UNCHECKED_CAST")
        server.state.fiConfiguration["fi"] = server.state.fiConfiguration["fi"] as Map<String, Any> +
            ("commHub" to mapOf("bma" to mapOf("enabled" to false), "cma" to mapOf("enabled" to false)))
    }

    @After
    fun stopBank() = server.close()

    /**
     * Clicks the condition by its current text, requires its editor to be showing, types the value
     * and submits it with Done.
     */
    private fun threshold(screen: android.app.Activity, shown: String, typed: String) {
        Host.click(screen, shown)
        val editor = screen.findViewById<EditText>(R.id.condition_editor)
        assertTrue(editor.isShown)
        editor.setText(typed)
        editor.onEditorAction(EditorInfo.IME_ACTION_DONE)
    }

    @Test
    fun alertTurnedOnAndItsThresholdSavedOnTheBank() {
        Host.signIn(Host.next(Host.launch())!!)
        Host.runUntil { "Use Fingerprint to log in next time?" in Host.shownMessages() }
        // The user has allowed the app's notifications.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The More deep link opens the More screen without the bottom navigation.
        val link = Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("cma://app/More"))).setup().get()
        val more = Host.next(link)!!
        assertTrue(more.findViewById<View>(R.id.my_profile_more_screen_icon).performClick())
        val settings = Host.next(more)!!
        assertTrue(settings.findViewById<View>(R.id.push_notifications_row).performClick())
        // The row stays shown after its click, before the next screen is taken.
        assertTrue(settings.findViewById<View>(R.id.push_notifications_row).isShown)
        val push = Host.next(settings)!!
        assertTrue(push is PushNotificationActivity)
        assertTrue(Host.runUntil { "Low balance, CHK-1" in Host.visibleTexts(push.window.decorView) })
        // getValue throws if demo has no alerts; later checks read this same object, so they rely
        // on the bank updating it in place.
        val alert = server.state.alerts.getValue("demo").first { it.eventType == "LOW_BALANCE" && it.accountId == "CHK-1" }

        Host.click(push, "Low balance, CHK-1")
        assertTrue(Host.runUntil { alert.active })

        threshold(push, "Alert me when the balance is below 100.00", "250")
        // The typed 250 is stored as 250.00.
        assertTrue(Host.runUntil { alert.threshold == "250.00" })
        assertTrue(Host.runUntil { "Alert me when the balance is below 250.00" in Host.visibleTexts(push.window.decorView) })

        // A threshold of nothing is refused: the bank says why and keeps the alert as it was.
        threshold(push, "Alert me when the balance is below 250.00", "0")
        assertTrue(Host.runUntil { "The alert amount must be more than zero." in Host.shownMessages() })
        // Read right after the message is shown: the bank kept the earlier 250.00.
        assertEquals("250.00", alert.threshold)
        assertTrue(Host.runUntil { "Alert me when the balance is below 250.00" in Host.visibleTexts(push.window.decorView) })
    }
}
