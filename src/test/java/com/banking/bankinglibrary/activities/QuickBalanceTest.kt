package com.banking.bankinglibrary.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import bankserver.BankServer
import com.banking.Host
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity
import com.banking.bankinglibrary.utils.PreferenceUtils
import com.banking.bankinglibrary.utils.QuickBalanceHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Quick balance on this device: the login screen's downward swipe shows the balances the bank holds. */
@RunWith(RobolectricTestRunner::class)
class QuickBalanceTest {
    private val server = BankServer()

    @Before
    fun pointAppAtBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    @After
    fun stopBank() = server.close()

    @Test
    fun swipeDownOnTheLoginShowsTheBalancesAndTransactions() {
        server.state.qbTokens["qb-token"] = "demo"
        PreferenceUtils.putString("qb_enabled_id", "demo")
        PreferenceUtils.putString("qb_oauth_token", "qb-token")
        val login = Host.next(Host.launch())!!
        // The login takes the swipe once the bank's configuration (loaded in the background) turns quick balance on.
        assertTrue(Host.runUntil { QuickBalanceHelper.getInstance().isQuickBalanceEnabledInConfig })
        // The bank's login image (bank.example, served by no network) fails to load: the login box moves up to the top (branded layout).
        assertTrue(Host.runUntil { login.findViewById<View>(R.id.imageBrandLogin).visibility == View.GONE && !login.window.decorView.isLayoutRequested })
        // The swipe starts below the login box's scroll view: one that starts on it scrolls the box, taller than its view here.
        val scroll = login.findViewById<View>(R.id.scroll)
        val below = IntArray(2).also { scroll.getLocationInWindow(it) }[1] + scroll.height.toFloat()
        val bottom = login.window.decorView.height - 1f
        val start = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to below, MotionEvent.ACTION_MOVE to (below + bottom) / 2, MotionEvent.ACTION_UP to bottom)
            .forEachIndexed { i, (action, y) -> login.dispatchTouchEvent(MotionEvent.obtain(start, start + 40L * i, action, 200f, y, 0)) }
        val balances = Host.next(login)!!
        assertEquals(QuickBalanceActivity::class.java, balances.javaClass)
        val texts = { Host.visibleTexts(balances.window.decorView) }
        assertTrue(Host.runUntil { "5300.10" in texts() })
        assertEquals(listOf("Checking", "1250.00", "Show transactions", "Savings", "5300.10", "Show transactions"), texts())
        Host.click(balances, "Show transactions")
        assertTrue(Host.runUntil { texts().any { "Payroll deposit" in it } })
    }

    /** Signs in as demo and opens the quick access hub from the settings hub's Quick Balance row. */
    private fun openQuickAccess(): Activity {
        Host.signIn(Host.next(Host.launch())!!)
        Host.runUntil { "Use Fingerprint to log in next time?" in Host.shownMessages() }
        val link = Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("cma://app/More"))).setup().get()
        val more = Host.next(link)!!
        more.findViewById<android.view.View>(R.id.my_profile_more_screen_icon).performClick()
        val settings = Host.next(more)!!
        assertTrue(settings.findViewById<android.view.View>(R.id.quick_balance_row).performClick())
        return Host.next(settings)!!
    }

    @Test
    fun quickAccessHubOpensFromTheSettings() {
        val hub = openQuickAccess()
        assertEquals(QuickAccessActivity::class.java, hub.javaClass)
        assertEquals(listOf("This Device", "Off", "Android Wear", "Off"), Host.visibleTexts(hub.findViewById(R.id.qb_cardview)))
    }

    @Test
    fun quickBalanceOnThisDeviceOrdersTheAccountsAndTurnsOff() {
        // Quick balance already on for demo on this device, with the bank's token.
        server.state.qbTokens["qb-token"] = "demo"
        PreferenceUtils.putString("qb_enabled_id", "demo")
        PreferenceUtils.putString("qb_oauth_token", "qb-token")
        PreferenceUtils.putBoolean("is_quickbalance_on", true)
        val hub = openQuickAccess()
        assertEquals("On", hub.findViewById<android.widget.TextView>(R.id.qb_current_device_state).text.toString())
        val sort = hub.findViewById<android.widget.TextView>(R.id.qb_sort_option)
        assertTrue(sort.isShown && sort.performClick())
        val sorting = Host.next(hub) as QuickBalanceSortingActivity
        val list = sorting.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.sorting_list)
        assertTrue(Host.runUntil { list.adapter?.itemCount == 2 })
        assertTrue(sorting.onActionItemSelected(R.id.qb_start_sorting))
        assertTrue(Host.runUntil { list.findViewHolderForAdapterPosition(1) != null })
        // A drag moves Savings above Checking; done saves the order on the bank.
        (list.adapter as com.banking.bankinglibrary.adapters.AccountSortAdapter).onItemMove(list, list.findViewHolderForAdapterPosition(1)!!, list.findViewHolderForAdapterPosition(0)!!)
        assertTrue(sorting.onActionItemSelected(R.id.qb_done_sorting))
        assertTrue(Host.runUntil { server.state.qbOrders["demo"] == listOf("SAV-1", "CHK-1") })
        sorting.finish()
        Host.display(hub)
        assertTrue(hub.findViewById<android.view.View>(R.id.qb_current_device_row).performClick())
        val settings = Host.next(hub)!!
        val switch = settings.findViewById<com.google.android.material.materialswitch.MaterialSwitch>(R.id.btn_qb_switch)
        assertTrue(switch.isChecked)
        switch.performClick()
        // Off: the device forgets its token and quick balance shows off.
        assertFalse(switch.isChecked)
        assertFalse(PreferenceUtils.contains("qb_oauth_token"))
        assertEquals("Off", com.banking.bankinglibrary.utils.QuickBalanceHelper.getInstance().quickBalanceStatusText)
    }

    @Test
    fun theWatchsPermissionTurnsOffKeepingThePhonesQuickBalance() {
        // Quick balance on for demo on the phone and allowed for the watch.
        PreferenceUtils.putString("qb_enabled_id", "demo")
        PreferenceUtils.putString("qb_oauth_token", "qb-token")
        PreferenceUtils.putBoolean("is_quickbalance_on", true)
        PreferenceUtils.putBoolean("isWearPermissionEnabled", true)
        val hub = openQuickAccess()
        assertTrue(hub.findViewById<android.view.View>(R.id.qb_android_wear_row).performClick())
        val wear = Host.next(hub)!!
        val switch = wear.findViewById<com.google.android.material.materialswitch.MaterialSwitch>(R.id.btn_qb_switch)
        assertTrue(switch.isChecked)
        switch.performClick()
        // Off for the watch only: the phone keeps its token.
        assertFalse(switch.isChecked)
        assertFalse(PreferenceUtils.getBooleanWithDefault("isWearPermissionEnabled", true))
        assertTrue(PreferenceUtils.contains("qb_oauth_token"))
    }
}
