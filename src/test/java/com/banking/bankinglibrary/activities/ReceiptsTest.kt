/*
 * Checks, under Robolectric against a local BankServer, that opening the Receipts deep link after
 * sign-in shows the receipts web UI. It also checks that the Sensibill SDK is started with the
 * token the server issued for the demo user, and that the page load is reported to analytics.
 * Before each test the app is pointed at the server's url through a system property and every
 * logged message is collected into a list. The server is closed after each test.
 */
package com.banking.bankinglibrary.activities

import android.content.Intent
import android.net.Uri
import bankserver.BankServer
import com.banking.Host
import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity
import com.banking.bankinglibrary.utils.PreferenceUtils
import com.getsensibill.core.CoreState
import com.getsensibill.core.SensibillSDK
import com.getsensibill.web.ui.WebUiFragment
import logging.AppLog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The receipts screen of a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class ReceiptsTest {
    private val server = BankServer()
    /**
     * Every message the planted log tree receives, in order; the last assertion searches it for
     * the analytics entry.
     */
    private val logged = mutableListOf<String>()

    @Before
    fun pointAppAtBank() {
        // Set before the app is launched, so that its requests can reach this server.
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
        AppLog.plant(object : AppLog.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                logged += message
            }
        })
    }

    @After
    fun stopBank() = server.close()

    @Test
    fun receiptsStartOnTheBanksToken() {
        Host.signIn(Host.next(Host.launch())!!)
        // The post-login fingerprint offer appearing means sign-in has finished before the deep
        // link opens a new screen.
        Host.runUntil { "Use Fingerprint to log in next time?" in Host.shownMessages() }
        val link = Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("cma://app/Receipts"))).setup().get()
        val receipts = Host.next(link) as ReceiptsActivity
        // The fragment can be added after the activity starts, so the check polls with runUntil
        // instead of looking once.
        assertTrue(Host.runUntil { receipts.supportFragmentManager.findFragmentByTag("RECEIPTS_FRAGMENT_TAG") is WebUiFragment })
        assertEquals(CoreState.STARTED, SensibillSDK.getState())
        // The token the app stored must equal the one the server recorded for demo.
        assertEquals(server.state.receiptsTokens["demo"], PreferenceUtils.getStringWithDefault("RECEIPT_ACCESS_TOKEN", null))
        // The web UI's "load" reaches the app's analytics through ReceiptsAnalyticsListener.
        assertTrue(logged.any { it.startsWith("analytics state TRACK_RECEIPTS_PAGE_LOADED") })
    }
}
