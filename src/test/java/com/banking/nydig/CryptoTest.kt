/*
 * Signs in, opens Crypto from the More page and checks each way the crypto flow can go, using
 * BankServer state to set up each case. The cases are an existing crypto user, a second checking
 * account, no crypto user (registration), a user in cryptoDisallowed, and a standing without a
 * valid address. openCrypto runs the same sign-in and navigation every time and returns whichever
 * screen the Crypto row starts. Dialogs are read through Host.shownMessages and answered with
 * Host.answer. The last test checks a response model's JSON parsing with Moshi, without the app.
 */
package com.banking.nydig

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import bankserver.BankServer
import bankserver.BankState
import com.banking.Host
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.nydig.R as NydigR
import com.banking.nydig.flow.registration.controller.CryptoRegistrationController
import com.banking.nydig.flow.trade.controller.CryptoTradeController
import com.banking.nydig.network.models.response.registration.CreateCryptoUserResponseModel
import com.google.android.material.tabs.TabLayout
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.After
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Crypto (NYDIG) from the More page: the trade screen, the registration, the restrictions. */
@RunWith(RobolectricTestRunner::class)
class CryptoTest {
    private val server = BankServer()

    @Before
    fun pointAppAtBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    @After
    fun stopBank() = server.close()

    /** Signs in and opens the More page's Crypto row; returns the screen it opens. */
    private fun openCrypto(): Activity {
        val home = Host.signIn(Host.next(Host.launch())!!)!!
        // Waits for the fingerprint prompt before navigating; the result is not checked.
        Host.runUntil { "Use Fingerprint to log in next time?" in Host.shownMessages() }
        home.findViewById<View>(NavigationManager.getNavItemId(StaticNavigationItem.MORE)).performClick()
        val more = Host.next(home)!!
        // Searches a level at a time: first a direct child whose label is "Crypto" and that has a
        // click listener, then each child's subtree in turn.
        fun row(view: View): View? = (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).map { group.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.more_option_label)?.text == "Crypto" && it.hasOnClickListeners() }
                ?: (0 until group.childCount).firstNotNullOfOrNull { row(group.getChildAt(it)) } }
        row(more.window.decorView)!!.performClick()
        return Host.next(more)!!
    }

    /**
     * Matches a substring of any visible text, polling until it appears.
     */
    private fun shows(screen: Activity, text: String) = Host.runUntil { Host.visibleTexts(screen.window.decorView).any { text in it } }

    @Test
    fun cryptoItemOpensTheTradeScreenWithTheBalanceAndTheSpeedbump() {
        val trade = openCrypto()
        assertTrue(trade is CryptoTradeController)
        assertTrue(shows(trade, "0.05000000 BTC"))
        val speedbump = "Bitcoin services are provided by NYDIG, not by the bank. Bitcoin is not FDIC insured."
        assertTrue(Host.runUntil { speedbump in Host.shownMessages() })
        // Accepting the speedbump must leave the trade screen open.
        Host.answer(speedbump, DialogInterface.BUTTON_POSITIVE)
        assertTrue(!trade.isFinishing)
        assertTrue(shows(trade, "Funding account: Checking *HK-1"))
        // Tab index 1 is the second tab, which is expected to show a sell quote.
        trade.findViewById<TabLayout>(NydigR.id.trade_tabs).getTabAt(1)!!.view.performClick()
        assertTrue(shows(trade, "SELL 0.01000000 BTC for $420.00"))
    }

    @Test
    fun userWithTwoCheckingAccountsChoosesTheOneThatFundsTrades() {
        // A second checking account, so the screen offers "Change account".
        server.state.users.getValue("demo").add(BankState.Account("CHK-7", "Checking Plus", java.math.BigDecimal("80.00")))
        val trade = openCrypto()
        val speedbump = "Bitcoin services are provided by NYDIG, not by the bank. Bitcoin is not FDIC insured."
        assertTrue(Host.runUntil { speedbump in Host.shownMessages() })
        Host.answer(speedbump, DialogInterface.BUTTON_POSITIVE)
        assertTrue(shows(trade, "Change account"))
        Host.click(trade, "Change account")
        // The latest dialog must be showing and list "Checking Plus" before its row is searched.
        assertTrue(Host.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true && Host.visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Checking Plus") })
        val sheet = ShadowDialog.getLatestDialog()
        // A view counts if it is a clickable group whose texts include "Checking Plus"; it is
        // checked before its children, so the outermost such group is clicked.
        fun row(view: View): View? = if (view.hasOnClickListeners() && view is ViewGroup && "Checking Plus" in Host.visibleTexts(view)) view
            else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { row(g.getChildAt(it)) } }
        row(sheet.window!!.decorView)!!.performClick()
        assertTrue(shows(trade, "Funding account: Checking Plus *HK-7"))
        assertTrue(Host.runUntil { !sheet.isShowing })
        // A sheet open when Android recreates the screen closes with it.
        Host.click(trade, "Change account")
        // A new sheet, not the one just closed, must be showing before the recreate.
        assertTrue(Host.runUntil { ShadowDialog.getLatestDialog().let { it !== sheet && it.isShowing } })
        trade.recreate()
        // After recreation no showing dialog may still list "Checking Plus".
        assertTrue(Host.runUntil { ShadowDialog.getShownDialogs().none { it.isShowing && "Checking Plus" in Host.visibleTexts(it.window!!.decorView) } })
    }

    @Test
    fun userWithoutCryptoUserIsRegisteredAndThenTrades() {
        // Without a crypto user the trade screen hands off to registration and finishes.
        server.state.cryptoUsers.remove("demo")
        val trade = openCrypto()
        val registration = Host.next(trade)!!
        assertTrue(registration is CryptoRegistrationController)
        assertTrue(trade.isFinishing)
        assertTrue(Host.runUntil { "Your bitcoin account is ready." in Host.shownMessages() })
        // The user is created on the server before the success message is answered.
        assertTrue("demo" in server.state.cryptoUsers)
        Host.answer("Your bitcoin account is ready.", DialogInterface.BUTTON_POSITIVE)
        val home = Host.next(registration)!!
        assertTrue(home is CryptoTradeController)
        assertTrue(registration.isFinishing)
        assertTrue(shows(home, "0.00000000 BTC"))
    }

    @Test
    fun userInAStateNydigDoesNotServeIsToldAndLeavesTheRegistration() {
        server.state.cryptoUsers.remove("demo")
        // With demo disallowed, registration shows the state message, finishes, and creates no
        // crypto user.
        server.state.cryptoDisallowed += "demo"
        val registration = Host.next(openCrypto())!!
        assertTrue(Host.runUntil { "Bitcoin is not available in your state." in Host.shownMessages() })
        Host.answer("Bitcoin is not available in your state.", DialogInterface.BUTTON_POSITIVE)
        assertTrue(registration.isFinishing)
        assertTrue("demo" !in server.state.cryptoUsers)
    }

    @Test
    fun userWithoutAValidAddressIsToldAndLeavesTheTradeScreen() {
        // Without a valid address the message appears instead of the speedbump, and answering it
        // closes the trade screen.
        server.state.cryptoStandings["demo"] = BankState.CryptoStanding(validAddress = false)
        val trade = openCrypto()
        val text = "We need a valid address on file before you can trade bitcoin."
        assertTrue(Host.runUntil { text in Host.shownMessages() })
        assertTrue("Bitcoin services are provided by NYDIG, not by the bank. Bitcoin is not FDIC insured." !in Host.shownMessages())
        Host.answer(text, DialogInterface.BUTTON_POSITIVE)
        assertTrue(trade.isFinishing)
    }

    @Test
    fun aCryptoUserAnswerWithoutARequiredKeyIsRefused() {
        // The JSON below has every key but "phone", and parsing it is expected to throw with a
        // message naming that key.
        val adapter = Moshi.Builder().build().adapter(CreateCryptoUserResponseModel::class.java)
        val json = """{"id":"N-1","institutionUserId":"demo","institutionId":"DI0001","legalName":"demo","preferredName":"demo",
            "address":{"state":"CA"},"accounts":[],"email":"demo@bank.example"}"""
        val error = assertThrows(JsonDataException::class.java) { adapter.fromJson(json) }
        assertTrue(error.message!!.startsWith("Required value 'phone' missing"))
    }
}
