/*
 * Checks a business login whose accounts belong to two TINs. The TIN bar names the TIN shown, and
 * picking another in the choice sheet swaps the accounts and records the choice in the session.
 * This is done on the accounts screen and on the check deposit screen, whose choice is read
 * through getSelectedAccountGuidForRdc. signIn logs in as biz and passes the post-login
 * conditions. switchTin taps a given bar, waits for the TIN_CHOICE_DIALOG fragment's view and
 * clicks the entry with the matching text.
 */
package com.banking.bankinglibrary.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.session.SessionManager
import bankserver.BankServer
import com.banking.Host
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A business login's TIN accounts: the bar naming the one shown, and switching to another. */
@RunWith(RobolectricTestRunner::class)
class TinSwitchTest {
    private val server = BankServer()

    @Before
    fun pointAppAtBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    @After
    fun stopBank() = server.close()

    /** Taps [screen]'s TIN bar and picks [name] in the sheet it opens. */
    private fun switchTin(screen: Activity, bar: Int, name: String) {
        screen.findViewById<View>(bar).performClick()
        // Looked up by tag on each call, because the sheet is added after the click and its view
        // is null until it is created.
        val sheet = { (screen as FragmentActivity).supportFragmentManager.findFragmentByTag("TIN_CHOICE_DIALOG")?.view }
        assertTrue(Host.runUntil { sheet() != null })
        // Each child is cast to TextView, and first throws if no entry has exactly the given text.
        val list = sheet()!!.findViewById<android.view.ViewGroup>(R.id.tin_choice_list)
        (0 until list.childCount).map { list.getChildAt(it) as TextView }.first { it.text == name }.performClick()
    }

    /** The business user signs in and goes past the post-login conditions; returns the accounts screen. */
    private fun signIn(): Activity {
        val login = Host.next(Host.launch())!!
        login.findViewById<EditText>(R.id.login_username).setText("biz")
        login.findViewById<EditText>(R.id.login_password).setText("biz-pass")
        // The password follows the name-plus-pass pattern.
        login.findViewById<View>(R.id.login_button).performClick()
        val conditions = Host.next(login)!!
        Host.click(conditions, "Continue")
        return Host.next(conditions)!!
    }

    @Test
    fun businessLoginShowsItsTinsAccountsAndSwitchesTin() {
        val accounts = signIn()
        val texts = { Host.visibleTexts(accounts.window.decorView) }
        // Bakery operating is an account of the first TIN; its appearance means the accounts have
        // loaded.
        assertTrue(Host.runUntil { "Bakery operating" in texts() })
        assertEquals("Acme Bakery LLC", accounts.findViewById<TextView>(R.id.tin_title_text).text.toString())
        assertTrue(accounts.findViewById<View>(R.id.account_tin_layout).isShown)

        switchTin(accounts, R.id.account_tin_layout, "Acme Catering Inc")
        assertTrue(Host.runUntil { "Catering payroll" in texts() })
        // The first TIN's accounts must be gone after the switch, not just joined by the new ones.
        assertFalse("Bakery operating" in texts())
        assertEquals("Acme Catering Inc", accounts.findViewById<TextView>(R.id.tin_title_text).text.toString())
        // The session records the chosen TIN by its guid, here TIN-2 for Acme Catering Inc.
        assertEquals("TIN-2", SessionManager.getInstance().getSelectedAccountGuid())
    }

    @Test
    fun depositScreensTinBarSwitchesTheTinDepositedTo() {
        // Enrolling biz in remote deposit at the server lets the RDC deep link reach the deposit
        // screen.
        server.state.rdcEnrolled += "biz"
        signIn()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("cma://app/RDC"))
        // Host.next is applied twice: once from the deep link screen and once from the screen that
        // it opens.
        val deposit = Host.next(Host.next(Robolectric.buildActivity(DeepLinkActivity::class.java, link).setup().get())!!)!!
        assertEquals(DepositCheckActivity::class.java, deposit.javaClass)
        val bar = deposit.findViewById<View>(R.id.check_deposit_tin_title_bar_layout)
        assertEquals("Acme Bakery LLC", bar.findViewById<TextView>(R.id.tin_title_text).text.toString())
        switchTin(deposit, R.id.check_deposit_tin_title_bar_layout, "Acme Catering Inc")
        // Polled, because the bar's title is updated after the pick.
        assertTrue(Host.runUntil { bar.findViewById<TextView>(R.id.tin_title_text).text.toString() == "Acme Catering Inc" })
        // The deposit screen's choice is stored under the RDC selection, read separately from the
        // accounts screen's.
        assertEquals("TIN-2", SessionManager.getInstance().getSelectedAccountGuidForRdc())
    }
}
