/*
 * Checks two paths of a signed-in user's More page against a fresh BankServer. The first test
 * reaches More by deep link and uses its logout icon. The second reaches it by bottom navigation
 * and checks that the More tab reopens a feature that was opened from it. After sign-in, both
 * tests wait for the fingerprint offer without asserting on it.
 */
package com.banking.bankinglibrary.activities

import android.content.Intent
import android.net.Uri
import androidx.work.WorkManager
import app.session.SessionManager
import bankserver.BankServer
import com.banking.Host
import com.banking.bankinglibrary.R
import com.getsensibill.web.ui.WebUiFragment
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
        // Waits for the fingerprint offer so that it has appeared before the deep link opens; a
        // missing offer does not fail the test.
        Host.runUntil { "Use Fingerprint to log in next time?" in Host.shownMessages() }
        val link = Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("cma://app/More"))).setup().get()
        val more = Host.next(link)!!
        assertTrue(more is MoreOptionsActivity)
        // performClick returns true only when a click listener is attached, so an icon without one
        // fails here.
        assertTrue(more.findViewById<android.view.View>(R.id.logout_icon).performClick())
        val login = Host.next(more)
        assertTrue(login is LoginActivity)
        // The local session has ended by the time the login screen is in front.
        assertFalse(SessionManager.getInstance().isLoggedIn)
        // The bank is sent the logout request.
        assertTrue(Host.runUntil { WorkManager.getInstance(login!!).getWorkInfosForUniqueWork("ifs-activity-logout-worker").get().let { it.isNotEmpty() && it.all { w -> w.state.isFinished } } })
    }

    @Test
    fun theMoreTabReturnsToTheFeatureOpenedFromIt() {
        val home = Host.signIn(Host.next(Host.launch())!!)!!
        Host.runUntil { "Use Fingerprint to log in next time?" in Host.shownMessages() }
        // Clicks the bottom navigation item for the given entry on whichever screen is passed.
        val tab = { screen: android.app.Activity, item: StaticNavigationItem -> screen.findViewById<android.view.View>(NavigationManager.getNavItemId(item)).performClick() }
        tab(home, StaticNavigationItem.MORE)
        val more = Host.next(home)!!
        assertTrue(more is MoreOptionsActivity)
        // The More page stays (it doesn't open itself again) until an item is chosen.
        assertNull(Host.next(more, 2))
        // A row of the page opens its item.
        fun row(view: android.view.View): android.view.View? = (view as? android.view.ViewGroup)?.let { group ->
            (0 until group.childCount).map { group.getChildAt(it) }.firstOrNull { (it.findViewById<android.widget.TextView>(R.id.more_option_label))?.text == "Receipts" && it.hasOnClickListeners() }
                ?: (0 until group.childCount).firstNotNullOfOrNull { row(group.getChildAt(it)) } }
        // row searches the view tree depth first for a child whose label is "Receipts" and that
        // has a click listener. The !! fails if there is no such row.
        row(more.window.decorView)!!.performClick()
        val receipts = Host.next(more)!!
        assertTrue(receipts is ReceiptsActivity)
        // Polls until the receipts screen has added its web UI fragment under that tag.
        assertTrue(Host.runUntil { (receipts as ReceiptsActivity).supportFragmentManager.findFragmentByTag("RECEIPTS_FRAGMENT_TAG") is WebUiFragment })
        // The bank's answers to the receipts screen arrive while it is in front.
        Host.runUntil(2) { false }
        // The test leaves receipts through the Messages tab, so More must remember the feature
        // across another screen.
        tab(receipts, StaticNavigationItem.MESSAGES)
        val messages = Host.next(receipts)!!
        assertTrue(messages is MessagesActivity)
        // Back on the More tab, the feature opened from it opens again.
        tab(messages, StaticNavigationItem.MORE)
        // There are two next steps: first the More tab's screen, then the receipts screen it
        // reopens.
        assertTrue(Host.next(Host.next(messages)!!) is ReceiptsActivity)
    }
}
