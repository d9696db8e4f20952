/*
 * Runs one transfer between the demo user's accounts against a local BankServer; the app's base
 * URL points at the server before each test, and the server closes after. The test signs in and
 * waits for the 1250.00 checking balance, then opens the Transfers tab. It submits three times:
 * with no amount, with the whole balance, and with 100. Only the last submit is quoted with a fee.
 * Once confirmed, it opens the detail screen. Balances are checked first in the server's own
 * state, then again on the home screen after returning.
 */
package com.banking.bankinglibrary.activities

import android.content.DialogInterface
import android.view.View
import android.widget.Spinner
import bankserver.BankServer
import com.banking.Host
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.components.MoneyControl
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A transfer between the demo user's accounts from the accounts screen's Transfers tab. */
@RunWith(RobolectricTestRunner::class)
class TransferTest {
    private val server = BankServer()
    /**
     * These are the server's live account objects, so the assertions see what the bank booked
     * rather than what a screen shows.
     */
    private val accounts = server.state.users.getValue("demo").accounts

    @Before
    fun pointAppAtBank() {
        // Set before Host launches anything, so every request the app makes reaches this server.
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    @After
    fun stopBank() = server.close()

    @Test
    fun transferMovesMoneyAfterTheQuotedFeeAndRefusesBadAmounts() {
        val home = Host.signIn(Host.next(Host.launch())!!)!!
        val root = home.window.decorView
        assertTrue(Host.runUntil { "1250.00" in Host.visibleTexts(root) })
        home.findViewById<View>(NavigationManager.getNavItemId(StaticNavigationItem.TRANSFERS)).performClick()
        val screen = Host.next(home)!!
        assertTrue(screen is TransferActivity)
        Host.runUntil { screen.findViewById<MoneyControl>(R.id.transfer_amount) != null }
        val amount = screen.findViewById<MoneyControl>(R.id.transfer_amount)
        val submit = { screen.findViewById<View>(R.id.transfer_submit).performClick() }
        // Index 1 is the second destination; the confirmation text below names it Savings.
        screen.findViewById<Spinner>(R.id.transfer_to).setSelection(1)
        submit()
        assertTrue(Host.runUntil { "Enter a valid amount." in Host.shownMessages() })
        Host.answer("Enter a valid amount.", DialogInterface.BUTTON_POSITIVE)
        // 1250 equals the checking balance waited for above, yet the bank refuses it as
        // insufficient.
        amount.setAmount("1250")
        submit()
        assertTrue(Host.runUntil { "Insufficient funds" in Host.shownMessages() })
        Host.answer("Insufficient funds", DialogInterface.BUTTON_POSITIVE)
        amount.setAmount("100")
        submit()
        val confirm = "Transfer $100.00 from Checking to Savings? Fee: $0.50"
        assertTrue(Host.runUntil { confirm in Host.shownMessages() })
        Host.answer(confirm, DialogInterface.BUTTON_POSITIVE)
        val detail = Host.next(screen)!!
        assertTrue(detail is TransferDetailActivity)
        assertTrue(Host.runUntil { Host.visibleTexts(detail.window.decorView).containsAll(listOf("From: Checking",
            "To: Savings", "Amount: $100.00", "Transfers made after 8 pm are posted the next business day.")) })
        // Checking: 1250.00 − 100.00 − 0.50 fee = 1149.50. Savings gains only the 100, so 5400.10
        // means it held 5300.10. toPlainString gives plain digits, so the strings compare exactly.
        assertEquals(listOf("1149.50", "5400.10"), listOf("CHK-1", "SAV-1").map { accounts.getValue(it).balance.toPlainString() })
        detail.findViewById<View>(R.id.transfer_detail_done).performClick()
        Host.next(detail, 1)
        // The root captured before leaving home is reused; the new balances must appear there
        // without signing in again.
        assertTrue(Host.runUntil { Host.visibleTexts(root).containsAll(listOf("1149.50", "5400.10")) })
    }
}
