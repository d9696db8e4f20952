/*
 * Drives a business user's transfer between accounts of two TINs through the Transfers tab, with
 * Host running the app against a BankServer. The choose helper opens the account chooser dialog
 * fragment, found by its tag, then waits for its lines and taps one by text prefix. The test first
 * submits an amount over the source's balance and expects the bank's refusal. It then taps submit
 * twice with a valid amount, expects a single confirmation quoting the fee, and confirms. Finally
 * it checks the detail screen and reads both balances from the server's state.
 */
package com.banking.bankinglibrary.activities

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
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

/** The business user's transfer form (BmaTransfersFragment) on the Transfers tab: accounts of two TINs. */
@RunWith(RobolectricTestRunner::class)
class BusinessTransferTest {
    private val server = BankServer()

    @Before
    fun pointAppAtBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    @After
    fun stopBank() = server.close()

    /** Opens the form's account chooser from [row] and taps the line that starts with [text]. */
    private fun choose(screen: Activity, row: Int, text: String) {
        screen.findViewById<View>(row).performClick()
        // These lambdas look up the fragment again on each call, so runUntil sees the dialog and
        // its lines as they appear, not a snapshot taken at the tap.
        val chooser = { (screen as FragmentActivity).supportFragmentManager.findFragmentByTag("TRANSFER_TIN_ACCT_CHOOSER_DIALOG")?.view }
        val list = { chooser() as? android.view.ViewGroup }
        // The list's first child is taken as the group of lines, each cast to TextView. Matching
        // by prefix lets a line carry more text after the name.
        val line = { list()?.getChildAt(0)?.let { it as android.view.ViewGroup }?.let { rows ->
            (0 until rows.childCount).map { rows.getChildAt(it) as TextView }.firstOrNull { it.text.startsWith(text) } } }
        assertTrue(Host.runUntil { line() != null })
        line()!!.performClick()
    }

    @Test
    fun transferBetweenTwoTinsAfterTheQuotedFeeRefusingAnAmountOverTheBalance() {
        val login = Host.next(Host.launch())!!
        login.findViewById<EditText>(R.id.login_username).setText("biz")
        login.findViewById<EditText>(R.id.login_password).setText("biz-pass")
        login.findViewById<View>(R.id.login_button).performClick()
        // Sign-in is typed by hand because Host.signIn always uses the demo user's login.
        val conditions = Host.next(login)!!
        Host.click(conditions, "Continue")
        val home = Host.next(conditions)!!
        assertTrue(Host.runUntil { "Bakery operating" in Host.visibleTexts(home.window.decorView) })
        home.findViewById<View>(NavigationManager.getNavItemId(StaticNavigationItem.TRANSFERS)).performClick()
        val screen = Host.next(home)!!
        // The form's rows exist only once the tab's content has loaded, so the test waits for them
        // before choosing.
        assertTrue(Host.runUntil { screen.findViewById<View>(R.id.business_transfer_from_row) != null })

        choose(screen, R.id.business_transfer_from_row, "Bakery operating")
        // The second TIN's accounts are asked for when it is tapped in the chooser.
        choose(screen, R.id.business_transfer_to_row, "Acme Catering Inc")
        // The to-row is opened a second time, after the TIN tap, to pick an account of that TIN.
        choose(screen, R.id.business_transfer_to_row, "Catering payroll")
        val amount = screen.findViewById<MoneyControl>(R.id.business_transfer_money_control)
        val submit = { screen.findViewById<View>(R.id.business_transfer_button).performClick() }
        amount.setAmount("9000")
        submit()
        // The bank refuses the fee quote of an amount over the source's balance.
        val over = "Insufficient funds"
        assertTrue(Host.runUntil { over in Host.shownMessages() })
        // Dismissing the refusal leaves the form in place for the second attempt.
        Host.answer(over, DialogInterface.BUTTON_POSITIVE)

        amount.setAmount("100")
        submit()
        submit() // a second tap before the answer sends nothing more
        val confirm = "Transfer $100.00 from Bakery operating to Catering payroll? Fee: $0.50"
        assertTrue(Host.runUntil { confirm in Host.shownMessages() })
        // Runs the app for one more second so that a second dialog from the double tap would have
        // time to show. The loop ends early only if one does, and the next line requires exactly
        // one.
        Host.runUntil(1) { Host.shownMessages().count { it == confirm } > 1 }
        assertEquals(1, Host.shownMessages().count { it == confirm })
        Host.answer(confirm, DialogInterface.BUTTON_POSITIVE)
        val detail = Host.next(screen)!!
        assertTrue(detail is TransferDetailActivity)
        assertTrue(Host.runUntil { Host.visibleTexts(detail.window.decorView).containsAll(listOf("From: Bakery operating",
            "To: Catering payroll", "Amount: $100.00")) })
        val tins = server.state.tins.getValue("biz")
        // The source pays the 100.00 and the 0.50 fee, and the target receives 100.00. single()
        // requires each TIN's owner to hold exactly one account.
        assertEquals(listOf("8099.50", "3200.45"), tins.map { it.owner.accounts.values.single().balance.toPlainString() })
    }
}
