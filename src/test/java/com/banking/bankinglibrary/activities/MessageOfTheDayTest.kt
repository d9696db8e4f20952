/*
 * Checks the bank's message of the day, served by a fresh BankServer, in two places: the login
 * screen's floating button, and the message centre's card after sign-in. In both places the badge
 * is visible until the message is opened. Opening it shows a dialog containing the body, and the
 * badge then becomes INVISIBLE, not GONE.
 */
package com.banking.bankinglibrary.activities

import android.view.View
import bankserver.BankServer
import com.banking.Host
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The bank's message of the day: its button on the login screen and its card in the message centre. */
@RunWith(RobolectricTestRunner::class)
class MessageOfTheDayTest {
    private val server = BankServer()
    /**
     * This is the text both tests expect inside the shown dialog, and exactly on the card.
     */
    private val body = "Branches close at 5 pm on Friday."

    @Before
    fun pointAppAtBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    @After
    fun stopBank() = server.close()

    @Test
    fun theLoginScreensButtonShowsTheMessageAndDropsItsBadge() {
        val login = Host.next(Host.launch())!!
        val badge = login.findViewById<View>(R.id.Btn_FAB_MOTD_Badge)
        assertEquals(View.VISIBLE, badge.visibility)
        login.findViewById<View>(R.id.Btn_FAB_MOTD).performClick()
        assertTrue(Host.runUntil { Host.shownMessages().any { body in it } })
        assertEquals(View.INVISIBLE, badge.visibility)
    }

    @Test
    fun theMessageCentresCardShowsTheMessageUnreadUntilOpened() {
        val home = Host.signIn(Host.next(Host.launch())!!)!!
        home.findViewById<View>(NavigationManager.getNavItemId(StaticNavigationItem.MESSAGES)).performClick()
        val messages = Host.next(home)!!
        // The card's texts are trimmed, so padding around the body is allowed, but no other text
        // may show.
        assertEquals(listOf(body), Host.visibleTexts(messages.findViewById(R.id.Text_Card_MOTD)).map { it.trim() })
        val badge = messages.findViewById<View>(R.id.Btn_Card_MOTD_Badge)
        assertEquals(View.VISIBLE, badge.visibility)
        (badge.parent as View).performClick()
        // Clicking the badge's parent opens the message, and the badge must then hide.
        assertTrue(Host.runUntil { Host.shownMessages().any { body in it } })
        assertEquals(View.INVISIBLE, badge.visibility)
    }
}
