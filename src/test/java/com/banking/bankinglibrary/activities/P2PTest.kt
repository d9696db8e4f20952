/*
 * Drives the Send Money screens against a BankServer made for each test. openP2P signs in, opens
 * the More page from the bottom navigation, clicks the row labelled P2P, allows the contacts
 * request and hands back the P2P screen that every test starts from. Tests set or break the bank's
 * state around that helper, such as enrolling the user or closing the server, and then check both
 * the texts shown and what server.state holds.
 */
package com.banking.bankinglibrary.activities

import android.app.Activity
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import bankserver.BankServer
import com.banking.Host
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Send Money (P2P) from the More page: enrolment, a pending payment, the error pages. */
@RunWith(RobolectricTestRunner::class)
class P2PTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server and its own
     * state.
     */
    private val server = BankServer()

    @Before
    fun pointAppAtBank() {
        // Set before any launch so the app's requests reach this server, whose state the tests
        // seed and check.
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    @After
    fun stopBank() = server.close()

    /** Signs in, opens the More page's Send Money row and allows the contacts ([before] runs first). */
    private fun openP2P(before: () -> Unit = {}): Activity {
        val home = Host.signIn(Host.next(Host.launch())!!)!!
        // The fingerprint offer is awaited as the sign that sign-in has settled; the result is not
        // checked.
        Host.runUntil { "Use Fingerprint to log in next time?" in Host.shownMessages() }
        home.findViewById<View>(NavigationManager.getNavItemId(StaticNavigationItem.MORE)).performClick()
        val more = Host.next(home)!!
        // The user answers the accounts screen's notification permission request.
        shadowOf(home).lastRequestedPermission?.let { home.onRequestPermissionsResult(it.requestCode, it.requestedPermissions, IntArray(it.requestedPermissions.size)) }
        // Checks a group's direct children first for a row whose label reads exactly P2P and that
        // has a click listener, and only then searches each child's subtree in turn. A bare label
        // view fails the listener check, and null comes back when nothing matches, which the !!
        // below turns into a failure.
        fun row(view: View): View? = (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).map { group.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.more_option_label)?.text == "P2P" && it.hasOnClickListeners() }
                ?: (0 until group.childCount).firstNotNullOfOrNull { row(group.getChildAt(it)) } }
        row(more.window.decorView)!!.performClick()
        val p2p = Host.next(more)!!
        assertTrue(p2p is P2PActivity)
        assertTrue(Host.runUntil { Host.shownMessages().any { "read your contacts" in it } })
        // Runs while the contacts question is still open, before the answer lets the screen go on,
        // so a test can change the bank first.
        before()
        Host.answer(Host.shownMessages().first { "read your contacts" in it }, DialogInterface.BUTTON_POSITIVE)
        Host.next(p2p, 1)
        return p2p
    }

    @Test
    fun unenrolledUserEnrollsOnTheBanksPageAndGetsTheHub() {
        val p2p = openP2P()
        assertTrue(Host.runUntil { "Send money to anyone" in Host.visibleTexts(p2p.window.decorView) })
        Host.click(p2p, "Enroll")
        val enrol = Host.next(p2p)!!
        assertTrue(enrol is P2PRegistrationActivity)
        val page = enrol.findViewById<WebView>(R.id.p2p_registration_view)
        assertTrue(shadowOf(page).lastLoadedUrl.startsWith("https://bank.example/p2p/enroll?source=ANDROID&newUser=true&productName=pop_money"))
        // The bank's page enrols the user and answers with its callback.
        server.state.p2pEnrolled += "demo"
        // The enrolment is recorded on the server before the success callback, so the hub opened
        // next finds the user enrolled; true means the client took over the URL.
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "cma://P2PReg-Success"))
        val hub = Host.next(enrol)!!
        assertTrue(hub is P2PActivity)
        // The two spaces between the name and the amount are part of the expected text.
        assertTrue(Host.runUntil { "Ann Lee  $25.00" in Host.visibleTexts(hub.window.decorView) })
    }

    @Test
    fun pendingPaymentIsCancelledAtTheBank() {
        // Enrolled before opening, so the hub lists the pending payment instead of the enrolment
        // offer.
        server.state.p2pEnrolled += "demo"
        val p2p = openP2P()
        val root = p2p.window.decorView
        assertTrue(Host.runUntil { "Ann Lee  $25.00" in Host.visibleTexts(root) })
        Host.click(p2p, "Ann Lee  $25.00")
        assertTrue(Host.runUntil { "To: Ann Lee ann@example.com" in Host.visibleTexts(root) })
        // Back closes the payment's page: the list again.
        p2p.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // Both checks share one condition: the detail must be gone and the list back at the same
        // moment.
        assertTrue(Host.runUntil { "To: Ann Lee ann@example.com" !in Host.visibleTexts(root) && "Ann Lee  $25.00" in Host.visibleTexts(root) })
        Host.click(p2p, "Ann Lee  $25.00")
        assertTrue(Host.runUntil { "To: Ann Lee ann@example.com" in Host.visibleTexts(root) })
        Host.click(p2p, "Cancel Payment")
        assertTrue(Host.runUntil { "No pending payments" in Host.visibleTexts(root) })
        // getValue throws if the bank has no entry for demo, so the cancel must leave an empty
        // list rather than remove the entry.
        assertTrue(server.state.p2pPayments.getValue("demo").isEmpty())
    }

    @Test
    fun aFailedEnrolmentShowsItsErrorPage() {
        val p2p = openP2P()
        assertTrue(Host.runUntil { "Send money to anyone" in Host.visibleTexts(p2p.window.decorView) })
        Host.click(p2p, "Enroll")
        val enrol = Host.next(p2p)!!
        val page = enrol.findViewById<WebView>(R.id.p2p_registration_view)
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "cma://P2PReg-Fail"))
        val failed = Host.next(enrol)!!
        assertTrue(failed is P2PRegistrationErrorActivity)
        assertTrue("We could not enroll you in Send Money." in Host.visibleTexts(failed.window.decorView))
        Host.click(failed, "Go to Accounts")
        assertTrue(Host.next(failed) is AccountDetailActivity)
    }

    @Test
    fun noAnswerFromTheBankShowsTheErrorPage() {
        // The server closes while the contacts question is open, so the requests made after the
        // answer get no reply.
        val p2p = openP2P { server.close() }
        assertTrue(Host.runUntil { "We cannot process your request right now. Please try again later or call us." in Host.visibleTexts(p2p.window.decorView) })
        Host.click(p2p, "Go to Accounts")
        assertTrue(Host.next(p2p) is AccountDetailActivity)
    }
}
