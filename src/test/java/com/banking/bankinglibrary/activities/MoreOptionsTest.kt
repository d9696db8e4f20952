package com.banking.bankinglibrary.activities

import android.content.Intent
import android.net.Uri
import androidx.work.WorkManager
import app.session.SessionManager
import bankserver.BankServer
import com.banking.Host
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The More page of a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class MoreOptionsTest {
    private val server = BankServer()

    @Before
    fun pointAppAtBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    @After
    fun stopBank() = server.close()

    @Test
    fun logoutIconEndsTheSession() {
        Host.signIn(Host.next(Host.launch())!!)
        Host.runUntil { "Use Fingerprint to log in next time?" in Host.shownMessages() }
        val link = Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("cma://app/More"))).setup().get()
        val more = Host.next(link)!!
        assertTrue(more is MoreOptionsActivity)
        assertTrue(more.findViewById<android.view.View>(R.id.logout_icon).performClick())
        val login = Host.next(more)
        assertTrue(login is LoginActivity)
        assertFalse(SessionManager.getInstance().isLoggedIn)
        // The bank is sent the logout request.
        assertTrue(Host.runUntil { WorkManager.getInstance(login!!).getWorkInfosForUniqueWork("ifs-activity-logout-worker").get().let { it.isNotEmpty() && it.all { w -> w.state.isFinished } } })
    }
}
