/*
 * Checks the login screen against a fresh BankServer: its Sign up and More links, the alerts it
 * shows when reopened with a session-ending extra, and the rooted-device block. The rooted case is
 * driven through the Build tags. @After resets RootDetector so that a rooted mark does not carry
 * into later tests in the same process.
 */
package com.banking.bankinglibrary.activities

import android.app.Activity
import android.content.Intent
import android.view.View
import bankserver.BankServer
import com.banking.Host
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.RootDetector
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

/** The login screen's menu links, its alerts and the rooted-device block. */
@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {
    private val server = BankServer()

    @Before
    fun pointAppAtBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    @After
    fun stopBank() {
        server.close()
        RootDetector.markRooted(false)
    }

    /** The login screen reopened by a screen that ends the session with this alert's extra. */
    private fun reopenedWith(extra: String): Activity {
        // The app is launched first. The login screen built after that carries the alert's boolean
        // extra.
        Host.next(Host.launch())
        val intent = Intent(Host.app, LoginActivity::class.java).putExtra(extra, true)
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        // The result of the wait is ignored. Callers compare the exact message list, which fails
        // if nothing was shown.
        Host.runUntil(2) { Host.shownMessages().isNotEmpty() }
        return login
    }

    @Test
    fun menuLinksOpenSignUpAndMore() {
        val login = Host.next(Host.launch())!!
        Host.click(login, "Sign up")
        // nextStartedActivity removes the intent it returns, so each link is checked against its
        // own started activity.
        assertEquals(RegistrationActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
        Host.click(login, "More")
        assertEquals(MoreOptionsActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
    }

    @Test
    fun lockedUserIsToldHowToUnlock() {
        reopenedWith("too_many_attempts")
        // The list must hold only this message, so a second dialog would fail the equality check.
        assertEquals(listOf("Your login is locked. Unlock it now or contact us."), Host.shownMessages())
    }

    @Test
    fun stoppedServiceIsTold() {
        reopenedWith("service_stopped")
        assertEquals(listOf("The service has stopped. Please log in again."), Host.shownMessages())
    }

    @Test
    fun rootedDeviceGetsTheBanksWarningInsteadOfTheLogin() {
        // test-keys in the Build tags make the app treat the device as rooted.
        ShadowBuild.setTags("release-keys,test-keys")
        val login = Host.next(Host.launch())!!
        assertFalse(login.findViewById<View>(R.id.login_box_layout).isShown)
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.rooted_device_error_screen).visibility)
        // The error screen shows this one text and nothing else.
        assertEquals(listOf("For your security, this app does not run on a rooted device."),
            Host.visibleTexts(login.findViewById(R.id.rooted_device_error_screen)))
    }
}
