/*
 * Drives the accounts screen through Host against a BankServer. The first two tests launch the
 * app, sign in the demo user, wait for the accounts list and tap rows by their text. The first
 * checks that an account's history lists its transactions and that the search box filters them.
 * The second opens a check's images screen from the history. The third calls the history
 * fragment's parameter builder directly, with no screen or server.
 */
package com.banking.bankinglibrary.activities

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import bankserver.BankServer
import com.banking.Host
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.TransactionHistoryFragment
import com.banking.bankinglibrary.model.request.beans.TransactionHistoryInfoObj
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The accounts screen after login: the bank's accounts and balances, and a row's transaction history. */
@RunWith(RobolectricTestRunner::class)
class AccountHistoryTest {
    private val server = BankServer()

    @Before
    fun pointAppAtBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    @After
    fun stopBank() = server.close()

    /** Taps the list row that shows [text]. */
    private fun tapRow(screen: Activity, text: String) {
        // Unlike Host.click, this search ignores visibility, so it finds the text whether or not
        // the row is shown yet.
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        var row = find(screen.window.decorView)!!
        // The matched text view usually has no listener itself, so the loop climbs its parents to
        // the clickable row. A text with no clickable ancestor ends in a failed cast at the
        // window's root.
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
    }

    @Test
    fun rowOpensTheAccountsHistoryWhichSearchFilters() {
        // The savings balance is changed before sign-in, which gives the test a value to wait for
        // that can only come from this server.
        server.state.users.getValue("demo").accounts.getValue("SAV-1").balance = "6000.25".toBigDecimal()
        val accounts = Host.signIn(Host.next(Host.launch())!!)!!
        assertTrue(Host.runUntil { "6000.25" in Host.visibleTexts(accounts.window.decorView) })
        tapRow(accounts, "Checking")
        val history = { Host.visibleTexts(accounts.findViewById(R.id.transaction_recycler_view)) }
        assertTrue(Host.runUntil { "Electric bill" in history() })
        // Keeping only texts that start with a letter drops amounts and dates. The drop(1) skips
        // the first such text, which comes before the transactions in the list.
        assertEquals(listOf("Coffee shop", "Payroll deposit", "Check 101", "Electric bill"), history().filter { it[0].isLetter() }.drop(1))
        accounts.findViewById<SearchView>(R.id.transaction_search_view).setQuery("bill", false)
        // The predicate never holds, so this only runs the app for one second to let the search
        // filter apply.
        Host.runUntil(1) { false }
        assertEquals(listOf("Electric bill"), history().filter { it[0].isLetter() }.drop(1))
    }

    @Test
    fun checkInTheHistoryOpensItsImages() {
        val accounts = Host.signIn(Host.next(Host.launch())!!)!!
        assertTrue(Host.runUntil { "Checking" in Host.visibleTexts(accounts.window.decorView) })
        tapRow(accounts, "Checking")
        assertTrue(Host.runUntil { "Check 101" in Host.visibleTexts(accounts.findViewById(R.id.transaction_recycler_view)) })
        tapRow(accounts, "Check 101")
        val check = Host.next(accounts)!!
        assertEquals(CheckImageDisplayActivity::class.java, check.javaClass)
        assertTrue(Host.runUntil { check.findViewById<ImageView>(R.id.check_back_image).drawable != null })
        // The cast requires a decoded BitmapDrawable, and the width pins it to the 96-pixel front
        // image the test expects.
        assertEquals(96, (check.findViewById<ImageView>(R.id.check_front_image).drawable as BitmapDrawable).bitmap.width)
    }

    @Test
    fun aPagedHistoryRangeRunsFromMidnight() {
        val page = TransactionHistoryInfoObj("CHK-1", "demo", "2026-01-05", "2026-02-05")
        val params = TransactionHistoryFragment().buildHistoryParams(page)
        // A date-only start is expected back in dateRangeStart with a midnight time of day
        // appended.
        assertEquals("2026-01-05 00:00:00", params["dateRangeStart"])
    }
}
