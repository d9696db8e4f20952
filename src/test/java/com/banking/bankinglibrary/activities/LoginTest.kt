package com.banking.bankinglibrary.activities

import android.app.Activity
import android.widget.EditText
import bankserver.BankServer
import com.banking.Host
import com.banking.bankinglibrary.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Username and password login from the login screen the launcher opens. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val server = BankServer()

    @Before
    fun pointAppAtBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    @After
    fun stopBank() = server.close()

    private fun logIn(username: String, password: String): Activity {
        val login = Host.next(Host.launch())!!
        login.findViewById<EditText>(R.id.login_username).setText(username)
        login.findViewById<EditText>(R.id.login_password).setText(password)
        assertTrue(login.findViewById<android.view.View>(R.id.login_button).performClick())
        return login
    }

    @Test
    fun rightPasswordOpensTheAccounts() {
        val login = logIn("demo", "demo-pass")
        val conditions = Host.next(login)!!
        assertEquals(PostLoginConditionsActivity::class.java, conditions.javaClass)
        Host.click(conditions, "Continue")
        val next = Host.next(conditions)
        assertEquals(AccountDetailActivity::class.java, next?.javaClass)
        assertEquals(1, server.state.tokens.size)
    }

    @Test
    fun wrongPasswordShowsTheServersError() {
        val login = logIn("demo", "wrong")
        assertTrue(Host.runUntil { Host.shownMessages().isNotEmpty() })
        assertEquals(listOf("The user name or password is not correct."), Host.shownMessages())
        assertEquals(null, Host.next(login, 1))
    }
}
