/*
 * Drives the app through Host from launch to sign-in against a BankServer whose user configuration
 * turns epoxyCBS on, then reads the screen's visible texts. Host.next returns the activity started
 * from the one given, and Host.runUntil keeps polling until its condition holds. Server values are
 * changed before sign-in or between loads, so seeing them on screen proves they came from the
 * server. The second test recreates a home page and expects it to load the accounts again.
 */
package com.banking.home.controllers

import android.view.View
import bankserver.BankServer
import bankserver.BankState
import com.banking.Host
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.AccountDetailActivity
import com.banking.bankinglibrary.activities.MoreOptionsActivity
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

/** With the Epoxy services on for the user, login opens the home page with the bank's accounts,
 * in the app's frame with its bottom navigation. */
@RunWith(RobolectricTestRunner::class)
class HomePageTest {
    private val server = BankServer()

    @Before
    fun pointAppAtBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    @After
    fun stopBank() = server.close()

    @Test
    fun loginOpensTheHomePageWhoseCardOpensThatAccount() {
        // This user configuration entry is set before sign-in so that login leads to
        // HomePageController.
        server.state.userConfiguration["epoxyCBS"] = mapOf("cbs" to mapOf("enabled" to true))
        val savings = server.state.users.getValue("demo").accounts.getValue("SAV-1")
        // A balance no other account has, so seeing it proves the card shows server data.
        savings.balance = "6000.25".toBigDecimal()
        // Dated yesterday so it appears in the account's history once the detail screen loads.
        savings.transactions += BankState.Transaction(LocalDate.now().minusDays(1), "Interest paid", "3.10".toBigDecimal())
        // Launch, then the screen it opens (login), then sign in, which returns the screen after
        // login.
        val home = Host.signIn(Host.next(Host.launch())!!)!!
        assertEquals(HomePageController::class.java, home.javaClass)
        // A lambda, so each runUntil poll reads the texts afresh.
        val texts = { Host.visibleTexts(home.window.decorView) }
        assertTrue(Host.runUntil { "Other bank checking" in texts() && "6000.25" in texts() })
        assertTrue("Home" in texts())
        // The account named "Old savings" must not be among the home page's cards.
        assertTrue("Old savings" !in texts())
        // The app's bottom navigation reaches the other tabs; back returns to the home page.
        home.findViewById<View>(NavigationManager.getNavItemId(StaticNavigationItem.MORE)).performClick()
        // The More screen is finished at once, and the test carries on from the home page.
        assertEquals(MoreOptionsActivity::class.java, Host.next(home)!!.also { it.finish() }.javaClass)
        Host.click(home, "Savings")
        val account = Host.next(home)!!
        assertEquals(AccountDetailActivity::class.java, account.javaClass)
        // Gives an empty list while the recycler view is absent, so the poll keeps waiting instead
        // of throwing.
        val history = { account.findViewById<View>(R.id.transaction_recycler_view)?.let(Host::visibleTexts).orEmpty() }
        assertTrue(Host.runUntil { "Interest paid" in history() })
        assertTrue("Coffee shop" !in history())
    }

    @Test
    fun aRotatedHomePageKeepsItsActionsAndLoadsTheAccountsAgain() {
        server.state.userConfiguration["epoxyCBS"] = mapOf("cbs" to mapOf("enabled" to true))
        val savings = server.state.users.getValue("demo").accounts.getValue("SAV-1")
        savings.balance = "6000.25".toBigDecimal()
        val home = Host.signIn(Host.next(Host.launch())!!)!!
        val texts = { Host.visibleTexts(home.window.decorView) }
        assertTrue(Host.runUntil { "6000.25" in texts() })
        // Changed after the first load; only a reload can show 7000.50.
        savings.balance = "7000.50".toBigDecimal()
        // A separate HomePageController is built and then recreated; the new instance must have
        // both interactors again.
        val rotated = Robolectric.buildActivity(HomePageController::class.java).setup()
        rotated.recreate()
        assertTrue(rotated.get().interactor != null && rotated.get().aspectInteractor != null)
        assertTrue(Host.runUntil { "7000.50" in Host.visibleTexts(rotated.get().window.decorView) })
    }
}
