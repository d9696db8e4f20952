/*
 * Seeds two messages for "demo" on a fresh BankServer and signs in. Then checks that three things
 * agree: the unread count on the Messages navigation item, the list on the messages screen, and
 * the count after one message is opened.
 */
package com.banking.bankinglibrary.activities

import android.view.View
import android.widget.ListView
import app.sso.AccountsDisplayState
import bankserver.BankServer
import com.banking.Host
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The messages centre: the bank's messages for the customer, the Messages tab counting those unread. */
@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    private val server = BankServer()

    @Before
    fun pointAppAtBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    @After
    fun stopBank() = server.close()

    @Test
    fun theBanksMessagesShowAndReadingOneLowersTheUnreadCount() {
        // Both messages start unread, so the count is expected to reach 2.
        server.state.messages["demo"] = listOf(
            mapOf("messageId" to 71, "location" to "MOBILE_ACCOUNT_TOP_1", "title" to "Branch hours", "text" to "Open on Saturdays from May."),
            mapOf("messageId" to 72, "location" to "MOBILE_ACCOUNT_TOP_2", "title" to "New card", "text" to "Your new card is on its way."))
        val home = Host.signIn(Host.next(Host.launch())!!)!!
        // A lambda, so the count is read again on each call. It comes from AccountsDisplayState,
        // not from a view.
        val unread = { AccountsDisplayState.getBadgeCount(NavigationManager.findItem("Messages")) }
        assertTrue(Host.runUntil { unread() == 2 })
        val tab = NavigationManager.getNavItemId(StaticNavigationItem.MESSAGES)
        home.findViewById<View>(tab).performClick()
        val messages = Host.next(home)!!
        assertTrue(messages is MessagesActivity)
        // The bottom navigation badge on the messages screen shows the same count, 2.
        assertEquals(2, messages.findViewById<BottomNavigationView>(R.id.bottom_nav_include).getBadge(tab)!!.number)
        // The list is the root view of the notification-centre fragment.
        val list = (messages as MessagesActivity).supportFragmentManager.findFragmentById(R.id.fragment_notification_center)!!.requireView() as ListView
        // The items are the titles, in the order the server holds them.
        assertEquals(listOf("Branch hours", "New card"), (0 until list.count).map { list.getItemAtPosition(it) })
        // Opens item 1, "New card". A null view still triggers the list's item-click listener.
        list.performItemClick(null, 1, 1)
        assertTrue(Host.runUntil { "Your new card is on its way." in Host.shownMessages() })
        // Reading one of the 2 messages leaves 1 unread.
        assertEquals(1, unread())
    }
}
