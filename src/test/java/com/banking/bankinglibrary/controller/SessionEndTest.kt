/*
 * Covers two ways a signed-in session ends, against a local BankServer. signedIn logs in and waits
 * for the accounts screen. It then declines the fingerprint offer that follows a password login.
 * One test taps logout in the action bar and expects the login screen, a logged-out SessionManager
 * and no stored access token. The other touches the screen once, moves the main looper's clock
 * five minutes on, and expects the login screen with the inactivity alert.
 */
package com.banking.bankinglibrary.controller

import android.app.Activity
import android.content.DialogInterface
import android.view.MotionEvent
import app.session.SessionManager
import bankserver.BankServer
import com.banking.Host
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.AccountDetailActivity
import com.banking.bankinglibrary.activities.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The end of a session from a signed-in screen: logout from the action bar, and inactivity. */
@RunWith(RobolectricTestRunner::class)
class SessionEndTest {
    private val server = BankServer()

    @Before
    fun pointAppAtBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    @After
    fun stopBank() = server.close()

    private fun signedIn(): Activity {
        val accounts = Host.signIn(Host.next(Host.launch())!!)!!
        assertTrue(accounts is AccountDetailActivity)
        Host.runUntil { "Checking" in Host.visibleTexts(accounts.window.decorView) }
        val fingerprintOffer = "Use Fingerprint to log in next time?"
        assertTrue(Host.runUntil { fingerprintOffer in Host.shownMessages() })
        // Answering the offer clears it, so the inactivity test can expect its alert as the only
        // shown message.
        Host.answer(fingerprintOffer, DialogInterface.BUTTON_NEGATIVE)
        return accounts
    }

    @Test
    fun logoutFromTheActionBarEndsTheSessionOnTheBank() {
        val accounts = signedIn()
        assertTrue(shadowOf(accounts).clickMenuItem(R.id.app_header_logout))
        assertTrue(Host.next(accounts) is LoginActivity)
        assertFalse(SessionManager.getInstance().isLoggedIn)
        assertEquals(null, com.banking.bankinglibrary.utils.AccessTokenHandler.getToken())
    }

    @Test
    fun inactivityLogsOutToTheLoginScreenWithItsAlert() {
        val accounts = signedIn()
        // The user touches the screen once, then leaves the device for the session's five minutes.
        accounts.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        accounts.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 10f, 0))
        // Runs every main-looper task due within the next five minutes; the touch just dispatched
        // is the last user activity.
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES)
        assertTrue(Host.next(accounts) is LoginActivity)
        assertTrue(Host.runUntil { Host.shownMessages().isNotEmpty() })
        assertEquals(listOf("You were logged out because of inactivity."), Host.shownMessages())
        assertFalse(SessionManager.getInstance().isLoggedIn)
    }
}
