/*
 * Drives the business user-access screens against a local BankServer. openUserAccess signs a user
 * in through login, the conditions screen and the More tab, then taps the User Access row. One
 * test adds a managed user to the server state first, to show the list comes from the bank.
 * Another signs in as a user who manages no one and expects a refusal. A third taps a row and
 * checks the detail screen's user and web page. row finds clickable rows by their label text
 * anywhere in the view tree.
 */
package com.banking.bankinglibrary.activities

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import bankserver.BankServer
import bankserver.BankState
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

/** A business administrator's user access: the More menu's User Access lists the business's users, a row opens the user's detail. */
@RunWith(RobolectricTestRunner::class)
class UserAccessTest {
    private val server = BankServer()

    @Before
    fun pointAppAtBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    @After
    fun stopBank() = server.close()

    /** The shown view holding a TextView [label] [id] that listens for clicks. */
    private fun row(view: View, id: Int, label: String): View? = (view as? ViewGroup)?.let { group ->
        (0 until group.childCount).map { group.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(id)?.text == label && it.hasOnClickListeners() }
            ?: (0 until group.childCount).firstNotNullOfOrNull { row(group.getChildAt(it), id, label) } }

    /** [user] signs in, opens the More tab and its User Access row; returns the user access screen. */
    private fun openUserAccess(user: String = "biz"): Activity {
        val login = Host.next(Host.launch())!!
        login.findViewById<EditText>(R.id.login_username).setText(user)
        // Each user's password here is the user name followed by "-pass", e.g. "biz-pass".
        login.findViewById<EditText>(R.id.login_password).setText("$user-pass")
        login.findViewById<View>(R.id.login_button).performClick()
        val conditions = Host.next(login)!!
        Host.click(conditions, "Continue")
        val home = Host.next(conditions)!!
        home.findViewById<View>(NavigationManager.getNavItemId(StaticNavigationItem.MORE)).performClick()
        val more = Host.next(home)!!
        row(more.window.decorView, R.id.more_option_label, "User Access")!!.performClick()
        val access = Host.next(more)!!
        assertTrue(access is UserAccessActivity)
        // Only for biz does the wait for a listed name make sense; demo gets an error instead and
        // has no names to wait for.
        if (user == "biz") assertTrue(Host.runUntil { "Ann Baker" in Host.visibleTexts(access.window.decorView) })
        return access
    }

    @Test
    fun userAccessListsTheBusinesssUsersFromTheBank() {
        // Added before sign-in, so the list request is answered with three users. Lee Fox's row
        // must show both the full name and the user id biz-lee.
        server.state.managedUsers.getValue("biz") += BankState.ManagedUser("biz-lee", "Lee", "Fox", "5550104040")
        val texts = Host.visibleTexts(openUserAccess().window.decorView)
        assertTrue(listOf("Ann Baker", "biz-ann", "Raj Cook", "Lee Fox", "biz-lee").all { it in texts })
    }

    @Test
    fun aUserWhoAdministersNoOneIsRefused() {
        val access = openUserAccess("demo")
        assertTrue(Host.runUntil { "You do not manage the access of any users." in Host.shownMessages() })
        // The refusal shows both as a message and as the screen's own placeholder text.
        assertTrue("The users of your business could not be loaded." in Host.visibleTexts(access.window.decorView))
    }

    @Test
    fun aUsersRowOpensTheirEntitlementDetail() {
        val access = openUserAccess()
        row(access.window.decorView, R.id.user_name, "Raj Cook")!!.performClick()
        val detail = Host.next(access) as UserDetailActivity
        // The loaded URL carries no user id; the chosen user reaches the detail screen through its
        // user field.
        assertEquals("biz-raj", detail.user!!.userId)
        assertEquals("https://bank.example/business/app/m?appcode=BBEntitlementsPrintView.Page",
            shadowOf(detail.findViewById<WebView>(R.id.userDetailWebView)).lastLoadedUrl)
    }
}
