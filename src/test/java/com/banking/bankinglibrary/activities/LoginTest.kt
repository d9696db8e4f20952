/*
 * Logs in from the login screen the launcher opens, against a fresh BankServer. The right password
 * leads through the post-login conditions to the accounts and leaves one server token. A wrong
 * password shows the server's error text and opens no further screen.
 */
package com.banking.bankinglibrary.activities

import android.app.Activity
import bankserver.BankServer
import com.banking.Host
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

    private fun logIn(password: String): Activity {
        val login = Host.next(Host.launch())!!
        // The password is entered through Host.typeLogin. Callers then read the outcome starting
        // from the returned login screen.
        Host.typeLogin(login, password)
        return login
    }

    @Test
    fun rightPasswordOpensTheAccounts() {
        val login = logIn("demo-pass")
        val conditions = Host.next(login)!!
        assertEquals(PostLoginConditionsActivity::class.java, conditions.javaClass)
        Host.click(conditions, "Continue")
        val next = Host.next(conditions)
        assertEquals(AccountDetailActivity::class.java, next?.javaClass)
        // Exactly one session token was issued on the server.
        assertEquals(1, server.state.tokens.size)
    }

    @Test
    fun wrongPasswordShowsTheServersError() {
        val login = logIn("wrong")
        assertTrue(Host.runUntil { Host.shownMessages().isNotEmpty() })
        assertEquals(listOf("The user name or password is not correct."), Host.shownMessages())
        // No screen follows the refused login.
        assertEquals(null, Host.next(login, 1))
    }
}
