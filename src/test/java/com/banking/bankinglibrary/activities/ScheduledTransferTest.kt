/*
 * Exercises the Scheduled page of the Transfers tab for the demo user from end to end: listing the
 * seeded transfer, creating one, reordering by drag, editing an amount and deleting after
 * confirmation. Each change is checked on screen, by polling the RecyclerView's attached rows, and
 * in the server's scheduledTransfers map, which is keyed by subscription id. The feature is
 * switched on in the server's user configuration in the setup, before the app is launched.
 */
package com.banking.bankinglibrary.activities

import android.content.DialogInterface
import android.view.View
import app.callbacks.ItemTouchListener
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bankserver.BankServer
import com.banking.Host
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The demo user's scheduled transfers from the Transfers tab's Scheduled page (legacy requests 1067/1069). */
@RunWith(RobolectricTestRunner::class)
class ScheduledTransferTest {
    private val server = BankServer()
    /**
     * Keyed by subscription id; S-1 is the transfer present when the test starts.
     */
    private val scheduled = server.state.users.getValue("demo").scheduledTransfers

    @Before
    fun pointAppAtBank() {
        // Turned on before launch, so the configuration the app fetches already enables scheduled
        // transfers.
        server.state.userConfiguration["scheduledTransferEnabled"] = true
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    @After
    fun stopBank() = server.close()

    @Test
    fun listCreateEditAndDeleteChangeTheBanksScheduledTransfers() {
        val home = Host.signIn(Host.next(Host.launch())!!)!!
        assertTrue(Host.runUntil { "1250.00" in Host.visibleTexts(home.window.decorView) })
        home.findViewById<View>(NavigationManager.getNavItemId(StaticNavigationItem.TRANSFERS)).performClick()
        val screen = Host.next(home)!! as TransferActivity
        // Tab index 1 selects the Scheduled page.
        screen.findViewById<TabLayout>(R.id.common_tab_layout).getTabAt(1)!!.select()
        val list = { screen.findViewById<RecyclerView>(R.id.schedule_transfer_list) }
        // Rows are read again on each call from the children attached at that moment, so they
        // reflect the latest binding; an absent list gives an empty list.
        val rows = { list()?.let { l -> (0 until l.childCount).map { l.getChildAt(it) } }.orEmpty() }
        // Returns the first row whose subscription text contains the given text; first throws if
        // none does, so it is used only after a wait.
        val row = { text: String -> rows().first { it.findViewById<TextView>(R.id.subscription_text).text.contains(text) } }
        // The seeded row reads as amount, source, arrow and destination, as in $25.00 CHK-1 →
        // SAV-1.
        assertTrue(Host.runUntil { Host.visibleTexts(screen.window.decorView).any { "$25.00 CHK-1 → SAV-1" in it } })

        screen.findViewById<View>(R.id.schedule_transfer_btn).performClick()
        val create = Host.next(screen)!!
        create.findViewById<Spinner>(R.id.srt_to).setSelection(1)
        create.findViewById<EditText>(R.id.srt_amount).setText("40.00")
        create.findViewById<View>(R.id.srt_save).performClick()
        Host.next(screen, 2)
        assertTrue(Host.runUntil { list().adapter!!.itemCount == 2 })
        // The created transfer is taken as whichever entry is not S-1, since its id is not known
        // ahead.
        val added = scheduled.values.first { it.subscriptionId != "S-1" }
        assertEquals("40.00", added.amount.toPlainString())
        // A drag moves the new transfer above the first one.
        assertTrue(Host.runUntil { list().findViewHolderForAdapterPosition(1) != null })
        (list().adapter as ItemTouchListener).onItemMove(list(), list().findViewHolderForAdapterPosition(1)!!, list().findViewHolderForAdapterPosition(0)!!)
        assertTrue(Host.runUntil { rows().first().findViewById<TextView>(R.id.subscription_text).text.contains("$40.00") })

        row("$25.00").performClick()
        val details = Host.next(screen)!!
        details.findViewById<View>(R.id.srt_edit).performClick()
        val edit = Host.next(details)!!
        edit.findViewById<EditText>(R.id.srt_amount).setText("30.00")
        edit.findViewById<View>(R.id.srt_save).performClick()
        Host.next(screen, 2)
        assertTrue(Host.runUntil { rows().any { "$30.00" in it.findViewById<TextView>(R.id.subscription_text).text } })
        // The edit must change S-1 at the server, not add a new transfer.
        assertEquals("30.00", scheduled.getValue("S-1").amount.toPlainString())

        row("$30.00").performLongClick()
        row("$30.00").findViewById<View>(R.id.subscription_remove).performClick()
        val confirm = "Cancel this scheduled transfer? It will not be made again."
        assertTrue(Host.runUntil { confirm in Host.shownMessages() })
        Host.answer(confirm, DialogInterface.BUTTON_POSITIVE)
        // Both the adapter count and the server map must drop S-1; the next check shows the
        // created transfer remains as the only entry.
        assertTrue(Host.runUntil { list().adapter!!.itemCount == 1 && "S-1" !in scheduled })
        assertEquals(listOf(added.subscriptionId), scheduled.keys.toList())
    }
}
