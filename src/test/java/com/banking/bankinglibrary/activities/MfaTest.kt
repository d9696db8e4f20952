/*
 * Walks the multi-factor login of user "mfa" against a fresh BankServer. numbersOnFile logs in
 * with the password and returns the confirm screen. Each test takes one branch from there: call
 * the bank, edit a number, enter a one-time code, or a text check polled until it is accepted.
 * assertLoggedIn completes a passing branch and checks that the server issued one token for "mfa".
 * check exposes the server's MFA state for that user, which tests both read and change.
 */
package com.banking.bankinglibrary.activities

import android.app.Activity
import android.content.Intent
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
import org.robolectric.Shadows.shadowOf

/** The secure-login (multi-factor) check the bank asks of user "mfa" after the password. */
@RunWith(RobolectricTestRunner::class)
class MfaTest {
    private val server = BankServer()
    /**
     * A getter, so each use reads the current entry. getValue throws if the server holds no MFA
     * state for "mfa".
     */
    private val check get() = server.state.mfa.getValue("mfa")

    @Before
    fun pointAppAtBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    @After
    fun stopBank() = server.close()

    /** User "mfa" logs in with the password; returns the numbers-on-file screen. */
    private fun numbersOnFile(): Activity {
        val login = Host.next(Host.launch())!!
        login.findViewById<EditText>(R.id.login_username).setText("mfa")
        login.findViewById<EditText>(R.id.login_password).setText("mfa-pass")
        login.findViewById<android.view.View>(R.id.login_button).performClick()
        // The screen after the password is the MFA check, not the post-login conditions.
        return Host.next(login)!!
    }

    /** The check passed: past the post-login conditions to the accounts, on a session token. */
    private fun assertLoggedIn(from: Activity) {
        // Only a passed check leads on to the post-login conditions.
        val conditions = Host.next(from)!!
        Host.click(conditions, "Continue")
        assertEquals(AccountDetailActivity::class.java, Host.next(conditions)?.javaClass)
        // single() fails unless exactly one token exists, and that token must belong to "mfa".
        assertEquals("mfa", server.state.tokens.values.single())
    }

    @Test
    fun passwordLeadsToTheNumbersOnFile() {
        val confirm = numbersOnFile()
        assertEquals(MFAConfirmIdActivity::class.java, confirm.javaClass)
        val texts = Host.visibleTexts(confirm.window.decorView)
        // The numbers are shown formatted, while the server holds bare digits, as the edit test
        // shows.
        assertTrue(texts.containsAll(listOf("(555) 123-4567", "(555) 987-6543")))
        // No token may exist before the check passes.
        assertTrue(server.state.tokens.isEmpty())
    }

    @Test
    fun securityInfoCallsTheBank() {
        val confirm = numbersOnFile()
        Host.click(confirm, "Can't access these numbers?")
        val info = Host.next(confirm)!!
        assertEquals(MFASecurityInfoActivity::class.java, info.javaClass)
        shadowOf(Host.app).grantPermissions(android.Manifest.permission.CALL_PHONE)
        Host.click(info, "(800) 555-0100")
        val call = shadowOf(Host.app).nextStartedActivity
        // ACTION_CALL dials directly, which is why CALL_PHONE is granted first.
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:8005550100", call.dataString)
    }

    @Test
    fun editedNumberIsKeptByTheBank() {
        val confirm = numbersOnFile()
        Host.click(confirm, "Update my numbers")
        val update = Host.next(confirm)!!
        assertEquals(MFAUpdateChannelActivity::class.java, update.javaClass)
        Host.click(update, "Edit")
        val edit = Host.next(update)!!
        // The edit field starts with the first number on file, as digits only.
        assertEquals("5551234567", edit.findViewById<EditText>(R.id.edit_phone).text.toString())
        edit.findViewById<EditText>(R.id.edit_phone).setText("5550001111")
        Host.click(edit, "Save")
        val again = Host.next(edit)!!
        assertEquals(MFAConfirmIdActivity::class.java, again.javaClass)
        assertTrue(Host.visibleTexts(again.window.decorView).contains("(555) 000-1111"))
        // Only the first number changed. The second one and the order are kept.
        assertEquals(listOf("5550001111", "5559876543"), check.numbers.map { it.number })
    }

    @Test
    fun oneTimeCodeRefusedThenAccepted() {
        val confirm = numbersOnFile()
        Host.click(confirm, "Enter a code")
        val verify = Host.next(confirm)!!
        val code = verify.findViewById<EditText>(R.id.edit_code)
        // 000000 must be refused. The refusal dialog is answered before the next attempt.
        code.setText("000000")
        Host.click(verify, "Verify")
        val refusal = "The code you entered is not correct. Please try again."
        assertTrue(Host.runUntil { refusal in Host.shownMessages() })
        assertTrue(server.state.tokens.isEmpty())
        Host.answer(refusal, android.content.DialogInterface.BUTTON_POSITIVE)
        // The same field is reused for the code that is accepted.
        code.setText("123456")
        Host.click(verify, "Verify")
        assertLoggedIn(verify)
    }

    @Test
    fun outOfBandCheckPolledUntilAccepted() {
        val confirm = numbersOnFile()
        Host.click(confirm, "Text me")
        val poll = Host.next(confirm)!!
        assertEquals(MFAPollStatusActivity::class.java, poll.javaClass)
        assertTrue(Host.visibleTexts(poll.window.decorView).contains("Text us back"))
        // Choosing Text me records contact C-1 on the server.
        assertEquals("C-1", check.oobContact?.id)
        // While the status is not accepted, polling opens no next screen.
        assertEquals(null, Host.next(poll, 3))
        // The status is changed while the server's monitor is held. The poll screen then sees
        // ACCEPTED and moves on.
        synchronized(server) { check.oobStatus = "ACCEPTED" }
        assertLoggedIn(poll)
    }
}
