/*
 * Covers the settings hub reached from the More page: the profile it shows and logout, the My
 * Settings web page, the fingerprint switch, the account preferences screen and unlinking a
 * business user's personal profile. Every test goes through openSettings. It logs in, passes the
 * post-login conditions, waits for the fingerprint offer, then follows the More deep link and the
 * settings icon. The biometric prompt shadow is reset before each test.
 */
package com.banking.bankinglibrary.activities

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.work.WorkManager
import app.session.SessionManager
import bankserver.BankServer
import com.banking.Host
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity
import com.banking.bankinglibrary.utils.Utils
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController
import com.google.android.material.materialswitch.MaterialSwitch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/** The settings hub, opened from the More page of a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val server = BankServer()

    @Before
    fun pointAppAtBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
        // Reset so that getCurrentPrompt sees only prompts raised in this test.
        ShadowBiometricPrompt.reset()
    }

    @After
    fun stopBank() = server.close()

    /** Signs in as [user] and opens the settings from the More page's settings icon. */
    private fun openSettings(user: String = "demo"): Activity {
        val login = Host.next(Host.launch())!!
        login.findViewById<EditText>(R.id.login_username).setText(user)
        // The password is the user name plus -pass, so demo gets demo-pass and biz gets biz-pass.
        login.findViewById<EditText>(R.id.login_password).setText("$user-pass")
        // check fails at once if the button had no click listener, since performClick then returns
        // false.
        check(login.findViewById<View>(R.id.login_button).performClick())
        // Presses Continue on the conditions screen that follows login, then takes the screen
        // after it.
        Host.next(login)!!.let { Host.click(it, "Continue"); Host.next(it) }
        // Waiting for the fingerprint offer lets the post-login flow settle before the deep link
        // opens a new screen.
        Host.runUntil { "Use Fingerprint to log in next time?" in Host.shownMessages() }
        val link = Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("cma://app/More"))).setup().get()
        val more = Host.next(link)!!
        assertTrue(more.findViewById<View>(R.id.my_profile_more_screen_icon).performClick())
        return Host.next(more)!!
    }

    @Test
    fun hubShowsProfileAndLogsOut() {
        val settings = openSettings()
        assertTrue(settings is SettingsActivity)
        assertEquals("demo", settings.findViewById<TextView>(R.id.accounts_username_textview).text.toString())
        // The login before this one, as the bank keeps it.
        val lastLogin = LocalDate.now().minusDays(3).format(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US))
        assertEquals(lastLogin, settings.findViewById<TextView>(R.id.user_accounts_last_login_value).text.toString())
        assertEquals(Utils.getAppVersion(), settings.findViewById<TextView>(R.id.app_version_value).text.toString())
        assertTrue(settings.findViewById<View>(R.id.settings_logout_row).performClick())
        val login = Host.next(settings)
        assertTrue(login is LoginActivity)
        // The local session has already ended when the login screen appears; the request to the
        // bank is checked separately below.
        assertFalse(SessionManager.getInstance().isLoggedIn)
        // The bank is sent the logout request.
        assertTrue(Host.runUntil { WorkManager.getInstance(login!!).getWorkInfosForUniqueWork("ifs-activity-logout-worker").get().let { it.isNotEmpty() && it.all { w -> w.state.isFinished } } })
    }

    @Test
    fun mySettingsAndBiometricLoginOpenFromTheHub() {
        val settings = openSettings()
        assertTrue(settings.findViewById<View>(R.id.my_settings_row).performClick())
        val mySettings = Host.next(settings)!!
        assertTrue(mySettings is MySettingsActivity)
        // The bank's page in the browser pane, under the configured label.
        assertTrue(Host.runUntil { mySettings.findViewById<TextView>(R.id.sso_browser_title)?.text?.toString() == "My Settings" })
        assertEquals("https://bank.example/mysettings",
            shadowOf(mySettings.findViewById<WebView>(R.id.sso_browser_web_view)).lastLoadedUrl)
        // Finishing My Settings and displaying the hub again puts the hub back in front so that
        // its biometric row can be clicked.
        mySettings.finish()
        Host.display(settings)
        assertTrue(settings.findViewById<View>(R.id.biometric_settings_row).performClick())
        val biometric = Host.next(settings)!!
        assertTrue(biometric is FingerPrintSettingsActivity)
        val switch = biometric.findViewById<MaterialSwitch>(R.id.fingerprint_switch)
        // The switch must start off, so that the click turns it on through the prompt.
        assertFalse(switch.isChecked)
        switch.performClick()
        assertTrue(Host.runUntil { ShadowBiometricPrompt.getCurrentPrompt() != null })
        // A successful shadow prompt stands in for the user's fingerprint; the switch turns on
        // only after it.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        assertTrue(Host.runUntil { switch.isChecked })
        // The bank keeps the device's credential.
        assertTrue(Host.runUntil { server.state.users["demo"]!!.alternateCredentials.size == 1 })
    }

    @Test
    fun accountPreferencesRowOpensThePreferences() {
        val settings = openSettings()
        assertTrue(settings.findViewById<View>(R.id.account_preferences_row).performClick())
        val preferences = Host.next(settings)!!
        assertTrue(preferences is AccountPreferencesController)
        assertTrue(Host.runUntil { "Checking" in Host.visibleTexts(preferences.window.decorView) })
    }

    @Test
    fun businessUserUnlinksThePersonalProfileAfterConfirming() {
        // Linking demo to biz in the server's state before login makes the hub show a linked
        // profile row.
        server.state.linkedProfiles["biz"] = linkedSetOf("demo")
        val settings = openSettings("biz")
        assertEquals("demo", settings.findViewById<TextView>(R.id.linked_profile_name).text.toString())
        assertTrue(settings.findViewById<View>(R.id.unlink_profile_row).performClick())
        val confirm = "Your personal profile will no longer be linked to this business profile."
        assertTrue(Host.runUntil { confirm in Host.shownMessages() })
        Host.answer(confirm, DialogInterface.BUTTON_POSITIVE)
        // Confirming must empty biz's linked set at the server; after that the notice shows and
        // the linked row is hidden.
        assertTrue(Host.runUntil { server.state.linkedProfiles["biz"]!!.isEmpty() })
        assertTrue(Host.runUntil { "Your personal profile is no longer linked." in Host.shownMessages() })
        assertEquals(View.GONE, settings.findViewById<View>(R.id.linked_profile_row).visibility)
    }
}
