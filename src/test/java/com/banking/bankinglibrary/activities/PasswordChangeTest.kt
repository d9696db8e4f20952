/*
 * Tests the forced password change after a login with a temporary password, reading and driving
 * the Compose screen through its semantics tree rather than through views. passwordScreen logs in
 * as newuser and fills the three fields with type. type finds a text field by a label in its
 * subtree and calls its SetText action. next finds the Next text and climbs to its clickable
 * ancestor. Tests then check the messages shown, the button's disabled state and what the bank
 * stored, or hand the fragment a message directly.
 */
package com.banking.bankinglibrary.activities

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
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

/** A login the bank refuses until the temporary password is changed: the new password, its checks, an expired one. */
@RunWith(RobolectricTestRunner::class)
class PasswordChangeTest {
    private val server = BankServer()

    @Before
    fun pointAppAtBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    @After
    fun stopBank() = server.close()

    /** "newuser" logs in with the temporary password and lands on the password screen, which it fills in. */
    private fun passwordScreen(newPassword: String, retyped: String): Activity {
        val login = Host.next(Host.launch())!!
        login.findViewById<EditText>(R.id.login_username).setText("newuser")
        login.findViewById<EditText>(R.id.login_password).setText("temp-pass")
        login.findViewById<View>(R.id.login_button).performClick()
        val reset = Host.next(login)!!
        assertEquals(PasswordResetActivity::class.java, reset.javaClass)
        type(reset, "Temporary password", "temp-pass")
        type(reset, "Password", newPassword)
        type(reset, "Retype password", retyped)
        return reset
    }

    /**
     * Searches depth-first and returns the first view in the tree that is a Compose root; it
     * returns null when the screen has none, which callers turn into a failure with !!.
     */
    private fun composeView(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeView(view.getChildAt(it)) }
        else -> null
    }

    /**
     * The unmerged tree keeps a text node separate from the clickable node above it, which
     * nextButton climbs from.
     */
    private fun composeRoot(view: View) = composeView(view)?.semanticsOwner?.unmergedRootSemanticsNode

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private fun texts(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun shown(screen: Activity) = nodes(composeRoot(screen.window.decorView)!!).flatMap { texts(it) }

    @OptIn(ExperimentalComposeUiApi::class)
    private fun type(screen: Activity, label: String, text: String) {
        // Takes the first node, in pre-order, that has a SetText action and whose subtree holds a
        // text equal to label. The match is whole-string, so "Password" does not pick the
        // "Temporary password" field.
        nodes(composeRoot(screen.window.decorView)!!).first { it.config.getOrNull(SemanticsActions.SetText) != null &&
            nodes(it).any { label in texts(it) } }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        Host.runUntil(1) { false }
        // The frame a device draws next lays the field out with its text (no draw pass runs here);
        // the screen's destroy moves the focus to a field, which reads that layout.
        composeView(screen.window.decorView)!!.measureAndLayoutForTest()
    }

    /**
     * Climbs from the first node reading Next, itself included, to the first one with an OnClick
     * action; first throws if the root is passed without one.
     */
    private fun nextButton(screen: Activity) = generateSequence(nodes(composeRoot(screen.window.decorView)!!).first { "Next" in texts(it) }) { it.parent }
        .first { it.config.getOrNull(SemanticsActions.OnClick) != null }

    /**
     * Returns the click action's Boolean result, which the tests assert.
     */
    private fun next(screen: Activity) = nextButton(screen).config[SemanticsActions.OnClick].action!!.invoke()

    @Test
    fun newPasswordIsSavedAndTheLoginGoesOn() {
        val reset = passwordScreen("new-pass-1", "new-pass-1")
        assertTrue(next(reset))
        val conditions = Host.next(reset)!!
        Host.click(conditions, "Continue")
        assertEquals(AccountDetailActivity::class.java, Host.next(conditions)?.javaClass)
        // The bank kept the new password, dropped the must-change mark and issued a token for
        // newuser.
        assertEquals("new-pass-1", server.state.users.getValue("newuser").password)
        assertTrue("newuser" !in server.state.mustChangePassword)
        assertTrue("newuser" in server.state.tokens.values)
    }

    @Test
    fun mismatchKeepsNextOffAndTheBanksRuleErrorIsShown() {
        val reset = passwordScreen("new-pass-1", "new-pass-2")
        // The mismatch message is shown right after typing, before Next is pressed.
        assertTrue("Passwords do not match" in shown(reset))
        // Next is marked Disabled while the two fields differ.
        assertTrue(SemanticsProperties.Disabled in nextButton(reset).config)
        // Matching fields equal to the temporary password pass the screen's check and enable Next,
        // so the refusal below comes from the bank.
        type(reset, "Password", "temp-pass")
        type(reset, "Retype password", "temp-pass")
        assertTrue(next(reset))
        assertTrue(Host.runUntil { "Choose a new password of at least 8 characters, other than the temporary one." in Host.shownMessages() })
        // The refusal changed nothing on the bank: the old password is kept and the user must
        // still change it.
        assertEquals("temp-pass", server.state.users.getValue("newuser").password)
        assertTrue("newuser" in server.state.mustChangePassword)
    }

    @Test
    fun expiredTemporaryPasswordOffersTheRecoveryPage() {
        // The temporary password is marked expired on the bank before the login.
        server.state.expiredTemporaryPasswords += "newuser"
        val reset = passwordScreen("new-pass-1", "new-pass-1")
        assertTrue(next(reset))
        assertTrue(Host.runUntil { Host.shownMessages().isNotEmpty() })
        // single() requires exactly one message on screen.
        Host.answer(Host.shownMessages().single(), DialogInterface.BUTTON_POSITIVE)
        val recovery = Host.next(reset)!!
        assertEquals(ForgotPasswordActivity::class.java, recovery.javaClass)
        fun web(view: View): WebView? = view as? WebView ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { web(g.getChildAt(it)) } }
        assertEquals("https://bank.example/recover", shadowOf(web(recovery.window.decorView)).lastLoadedUrl)
    }

    @Test
    fun backendErrorAlertLeavesForTheLogin() {
        val reset = passwordScreen("new-pass-1", "new-pass-1")
        // The fragment is fetched by its container id from the support fragment manager, so the
        // screen must be a FragmentActivity.
        val fragment = (reset as androidx.fragment.app.FragmentActivity).supportFragmentManager
            .findFragmentById(R.id.password_change_fragment) as com.banking.bankinglibrary.activities.fragment.PasswordChangeFragment
        // A Message with what 0, arg1 2008 and arg2 1013 is handed straight to the fragment's
        // onMessage, with no request made.
        fragment.onMessage(android.os.Message.obtain(null, 0, 2008, 1013)) // the bank's failure of request 1013
        assertTrue(Host.runUntil { reset.getString(R.string.AlertMessage_BackendServerError) in Host.shownMessages() })
        Host.answer(reset.getString(R.string.AlertMessage_BackendServerError), DialogInterface.BUTTON_POSITIVE)
        assertEquals(LoginActivity::class.java, Host.next(reset)?.javaClass)
        // Answering the alert opens the login and finishes the password screen.
        assertTrue(reset.isFinishing)
    }
}
