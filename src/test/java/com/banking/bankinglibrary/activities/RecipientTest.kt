/*
 * Drives a signed-in demo user from home to the Transfers tab, into the add-recipient web page and
 * back. It checks that a recipient the bank reports as added appears in the list, and that
 * removing it after confirmation deletes it at the server. The recipients map belongs to the
 * server's state. The test writes to it directly, playing the bank's page, and reads it to see the
 * removal land.
 */
package com.banking.bankinglibrary.activities

import android.content.DialogInterface
import android.view.View
import android.webkit.WebView
import bankserver.BankServer
import bankserver.BankState
import com.banking.Host
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A recipient at the bank added through the bank's page from the Transfers tab, then removed. */
@RunWith(RobolectricTestRunner::class)
class RecipientTest {
    private val server = BankServer()
    /**
     * Demo's recipients in the server's state, keyed by id; an entry put here is what the app
     * lists after the add callback.
     */
    private val recipients = server.state.users.getValue("demo").recipients

    @Before
    fun pointAppAtBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    @After
    fun stopBank() = server.close()

    @Test
    fun recipientAddedOnTheBanksPageIsListedAndRemoved() {
        val home = Host.signIn(Host.next(Host.launch())!!)!!
        // The balance showing means the home screen has loaded before navigation starts.
        assertTrue(Host.runUntil { "1250.00" in Host.visibleTexts(home.window.decorView) })
        home.findViewById<View>(NavigationManager.getNavItemId(StaticNavigationItem.TRANSFERS)).performClick()
        val transfers = Host.next(home)!!
        Host.runUntil { transfers.findViewById<View>(R.id.transfer_add_recipient) != null }
        transfers.findViewById<View>(R.id.transfer_add_recipient).performClick()
        val add = Host.next(transfers)!!
        assertTrue(add is AddIntraFIRecipientActivity)
        val page = add.findViewById<WebView>(R.id.add_recipient_view)
        assertEquals("https://bank.example/recipients/add", shadowOf(page).lastLoadedUrl)
        // The bank's page adds the recipient and answers with its callback.
        recipients["R-2"] = BankState.Recipient("R-2", "55664455", "Dad", "Jones")
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "cma://addRecipient?success=true&id=R-2"))
        assertTrue(add.isFinishing)
        Host.next(add, 1)
        val root = transfers.window.decorView
        // The row joins first name, last name and the last four digits of the account number, so
        // 55664455 gives x4455.
        assertTrue(Host.runUntil { "Dad Jones x4455" in Host.visibleTexts(root) })
        Host.click(transfers, "Remove")
        assertTrue(Host.runUntil { "Remove Dad from your recipients?" in Host.shownMessages() })
        Host.answer("Remove Dad from your recipients?", DialogInterface.BUTTON_POSITIVE)
        assertTrue(Host.runUntil { "Dad Jones x4455" !in Host.visibleTexts(root) })
        // The removal must reach the server's map, not only the screen.
        assertFalse("R-2" in recipients)
    }
}
