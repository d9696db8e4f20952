/*
 * Signs in the demo user, opens the More tab and taps the BillPay row. It checks that the
 * registration screen loads the bank's enrolment page for Android. It then feeds the page's
 * success URL to the web view client and answers the enrolment dialog. Finally it expects the
 * accounts screen, with the bill pay screen finishing.
 */
package com.banking.bankinglibrary.activities

import android.content.DialogInterface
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Bill pay from the More page: the bank's enrolment page and its answer. */
@RunWith(RobolectricTestRunner::class)
class BillPayTest {
    private val server = BankServer()

    @Before
    fun pointAppAtBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    @After
    fun stopBank() = server.close()

    @Test
    fun billPayItemOpensTheBanksEnrolmentPageWhoseSuccessLeadsToTheAccounts() {
        val home = Host.signIn(Host.next(Host.launch())!!)!!
        // Waiting for the fingerprint offer lets sign-in settle before the navigation tap. Its
        // result is not asserted, and the dialog stays open.
        Host.runUntil { "Use Fingerprint to log in next time?" in Host.shownMessages() }
        home.findViewById<View>(NavigationManager.getNavItemId(StaticNavigationItem.MORE)).performClick()
        val more = Host.next(home)!!
        // The label text can appear in nested views. Only a direct child that holds the label and
        // has a click listener counts as the row, searched depth first.
        fun row(view: View): View? = (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).map { group.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.more_option_label)?.text == "BillPay" && it.hasOnClickListeners() }
                ?: (0 until group.childCount).firstNotNullOfOrNull { row(group.getChildAt(it)) } }
        row(more.window.decorView)!!.performClick()
        val billPay = Host.next(more)!!
        assertTrue(billPay is BillPayRegistrationActivity)
        val page = billPay.findViewById<WebView>(R.id.billpay_registration_view)
        assertTrue(shadowOf(page).lastLoadedUrl.startsWith("https://bank.example/billpay/enroll?source=ANDROID&locale="))
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "cma://BillPayReg-Success"))
        assertTrue(Host.runUntil { "You are enrolled in Bill Pay." in Host.shownMessages() })
        Host.answer("You are enrolled in Bill Pay.", DialogInterface.BUTTON_POSITIVE)
        // Host.next runs the app until the bill pay screen starts another screen, which the
        // positive answer leads to.
        assertTrue(Host.next(billPay) is AccountDetailActivity)
        assertTrue(billPay.isFinishing)
    }
}
