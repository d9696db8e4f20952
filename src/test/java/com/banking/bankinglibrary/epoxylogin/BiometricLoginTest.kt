/*
 * Exercises fingerprint login against a local BankServer; ShadowBiometricPrompt is reset before
 * each test so no earlier prompt remains. enrolled signs in with the password, accepts the
 * fingerprint offer and authenticates on the settings screen. It checks that the bank now holds
 * one alternate credential for demo, logs out, and waits for the logout worker to finish. Each
 * test then unlocks from the login screen. A known credential opens a signed-in screen and adds
 * one token on the server. A credential the server dropped shows an error, hides the unlock button
 * and issues no token. A removed sealing key shows the new-fingerprint dialog.
 */
package com.banking.bankinglibrary.epoxylogin

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import androidx.work.WorkManager
import bankserver.BankServer
import com.banking.Host
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.AccountDetailActivity
import com.banking.bankinglibrary.activities.FingerPrintSettingsActivity
import com.banking.bankinglibrary.activities.LoginActivity
import com.banking.bankinglibrary.utils.PreferenceUtils
import com.google.android.material.materialswitch.MaterialSwitch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt

/** Biometric login: enrolled from the offer after a password login, then used on the login screen. */
@RunWith(RobolectricTestRunner::class)
class BiometricLoginTest {
    private val server = BankServer()

    @Before
    fun pointAppAtBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
        ShadowBiometricPrompt.reset()
    }

    @After
    fun stopBank() = server.close()

    /** The user taps the login screen's unlock button. */
    private fun unlock(login: Activity) = assertTrue(login.findViewById<View>(R.id.unlock_layout).performClick())

    /** The user touches the sensor while the system's biometric prompt is up. */
    private fun touchSensor() {
        // The prompt appears later than the tap, so the wait comes before the successful
        // authentication.
        assertTrue(Host.runUntil { ShadowBiometricPrompt.getCurrentPrompt() != null })
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
    }

    /** Signs in with the password, accepts the offer, enrols a fingerprint, logs out: the login screen. */
    private fun enrolled(): Activity {
        val accounts = Host.signIn(Host.next(Host.launch())!!)!!
        val offer = "Use Fingerprint to log in next time?"
        assertTrue(Host.runUntil { offer in Host.shownMessages() })
        Host.answer(offer, DialogInterface.BUTTON_POSITIVE)
        val settings = Host.next(accounts)!!
        assertEquals(FingerPrintSettingsActivity::class.java, settings.javaClass)
        touchSensor()
        val switch = settings.findViewById<MaterialSwitch>(R.id.fingerprint_switch)
        assertTrue(Host.runUntil { switch.isChecked })
        // Enrolment leaves exactly one alternate credential for demo on the bank.
        assertEquals(1, server.state.users["demo"]!!.alternateCredentials.size)
        assertTrue(shadowOf(settings).clickMenuItem(R.id.app_header_logout))
        val login = Host.next(settings)!!
        assertEquals(LoginActivity::class.java, login.javaClass)
        // The logout request ends before the user comes back.
        assertTrue(Host.runUntil { WorkManager.getInstance(login).getWorkInfosForUniqueWork(LOGOUT).get().all { it.state.isFinished } })
        return login
    }

    private companion object {
        /**
         * The unique work name of the logout worker, used to look up its state.
         */
        const val LOGOUT = "ifs-activity-logout-worker"
    }

    @Test
    fun enrolledFingerprintLogsIn() {
        val login = enrolled()
        // Counted after enrolment and logout, so only the unlock is measured: n tokens before
        // means n + 1 after success.
        val tokens = server.state.tokens.size
        unlock(login)
        touchSensor()
        val next = Host.next(login)
        // The message prints the activity actually reached when the assertion fails.
        assertTrue("$next", next !is LoginActivity && next != null)
        assertEquals(tokens + 1, server.state.tokens.size)
    }

    @Test
    fun credentialTheBankNoLongerKnowsShowsTheErrorAndHidesTheButton() {
        val login = enrolled()
        val tokens = server.state.tokens.size
        // The device keeps its enrolment while the bank forgets the credential.
        server.state.users["demo"]!!.alternateCredentials.clear()
        unlock(login)
        touchSensor()
        assertTrue(Host.runUntil { Host.shownMessages().isNotEmpty() })
        assertEquals(listOf("Fingerprint could not be verified. Please log in with your username and password."), Host.shownMessages())
        assertEquals(View.GONE, login.findViewById<View>(R.id.unlock_layout).visibility)
        // An unchanged count shows the refused unlock issued no token.
        assertEquals(tokens, server.state.tokens.size)
    }

    @Test
    fun keyTheDeviceInvalidatedShowsItsDialogAndHidesTheButton() {
        val login = enrolled()
        // A fingerprint added to the device invalidates the key that sealed the enrolment.
        PreferenceUtils.remove("fingerprint_sealing_key")
        // No sensor touch follows: the dialog is expected from the unlock tap alone.
        unlock(login)
        assertTrue(Host.runUntil { Host.shownMessages().isNotEmpty() })
        assertEquals(listOf("A new fingerprint was added to this device. Log in with your username and password to turn fingerprint login on again."),
            Host.shownMessages())
        assertEquals(View.GONE, login.findViewById<View>(R.id.unlock_layout).visibility)
    }
}
