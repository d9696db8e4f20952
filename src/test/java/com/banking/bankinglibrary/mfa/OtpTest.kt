/*
 * Drives the one-time-code login screens, which are built with Compose, against a local
 * BankServer. mfaLogin turns otpMfaEnabled on in the server's fi configuration, logs in as mfa,
 * and returns the first MFA screen. verifyAndLogIn enters the single pending code and checks that
 * the login reaches the accounts with one token for mfa. Compose screens are reached through their
 * semantics tree: composeRoot finds a root, nodes flattens it, and type and click act through the
 * SetText and OnClick actions. Two tests open one screen directly after a plain demo login, and
 * the last calls InitiateOTPInteractor with no screen.
 */
package com.banking.bankinglibrary.mfa

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import bankserver.BankServer
import bankserver.BankState
import com.banking.Host
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.AccountDetailActivity
import com.banking.bankinglibrary.utils.AccessTokenHandler
import com.banking.core.models.response.ErrorResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The secure-login codes: from the login (a number on file, or one added), a refused number, a wrong code, against the bank stand-in. */
@RunWith(RobolectricTestRunner::class)
class OtpTest {
    private val server = BankServer()

    @Before
    fun pointAppAtBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    /**
     * Gives the directly opened screens a signed-in demo session; the screen the login opens is
     * not kept.
     */
    private fun signIn() {
        val login = Host.next(Host.launch())!!
        Host.typeLogin(login, "demo-pass")
        Host.next(login)!!
    }

    /** User "mfa" logs in with the password, at a bank with one-time codes on; returns the screen the login opens. */
    private fun mfaLogin(): Activity {
        @Suppress("UNCHECKED_CAST")
        val fi = server.state.fiConfiguration["fi"] as Map<String, Any>
        server.state.fiConfiguration["fi"] = fi + ("otpMfaEnabled" to true)
        val login = Host.next(Host.launch())!!
        login.findViewById<EditText>(R.id.login_username).setText("mfa")
        login.findViewById<EditText>(R.id.login_password).setText("mfa-pass")
        login.findViewById<View>(R.id.login_button).performClick()
        return Host.next(login)!!
    }

    /** The code the bank sent, verified: the login goes on past the post-login conditions to the accounts. */
    private fun verifyAndLogIn(verify: Activity) {
        assertEquals(MFAVerifyOTPController::class.java, verify.javaClass)
        // single() fails unless the bank holds exactly one pending code.
        type(root(verify), "Code", server.state.otps.values.single().code)
        click(root(verify), "Verify")
        val conditions = Host.next(verify)!!
        Host.click(conditions, "Continue")
        assertEquals(AccountDetailActivity::class.java, Host.next(conditions)?.javaClass)
        // tokens maps each token to its user; exactly one exists, and it belongs to mfa.
        assertEquals("mfa", server.state.tokens.values.single())
    }

    @After
    fun stopBank() = server.close()

    /**
     * Depth-first; the first Compose root under the view wins. The unmerged tree keeps each text
     * as its own node, so labels can be matched.
     */
    private fun composeRoot(view: View): SemanticsNode? = when (view) {
        is ViewRootForTest -> view.semanticsOwner.unmergedRootSemanticsNode
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private fun texts(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun root(screen: Activity) = composeRoot(screen.window.decorView)!!

    /**
     * Takes the first node that accepts SetText and has the label anywhere in its subtree, e.g.
     * the field labelled "Code", then replaces its text.
     */
    private fun type(root: SemanticsNode, label: String, text: String) =
        nodes(root).first { it.config.getOrNull(SemanticsActions.SetText) != null && nodes(it).any { label in texts(it) } }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))

    /**
     * Starts at the first node showing the text and climbs its parents until one has OnClick,
     * since the text may sit inside the clickable node.
     */
    private fun click(root: SemanticsNode, text: String) =
        generateSequence(nodes(root).first { text in texts(it) }) { it.parent }
            .first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()

    /**
     * Rebuilds the node list on every poll, so text composed later is found.
     */
    private fun shows(screen: Activity, text: String) = Host.runUntil { nodes(root(screen)).any { text in texts(it) } }

    /**
     * setClass overwrites the intent's target, so callers pass a bare Intent carrying only extras.
     */
    private fun open(cls: Class<out Activity>, intent: Intent) =
        Robolectric.buildActivity(cls, intent.setClass(Host.app, cls)).setup().get()

    @Test
    fun codeByTextToANumberOnFileLogsIn() {
        val options = mfaLogin()
        assertEquals(MFAOptionsController::class.java, options.javaClass)
        click(root(options), "Text me a code")
        val verify = Host.next(options)!!
        val sent = server.state.otps.values.single()
        assertEquals(listOf("mfa", "+1 5551234567", "SMS"), listOf(sent.userId, sent.contact, sent.deliveryMethod))
        verifyAndLogIn(verify)
    }

    @Test
    fun withNoNumberOnFileOneIsAddedAndItsCodeLogsIn() {
        // With no number on file, the login opens the add-option screen instead of the options.
        server.state.mfa.getValue("mfa").numbers.clear()
        val add = mfaLogin()
        assertEquals(MFAAddOptionController::class.java, add.javaClass)
        click(root(add), "Continue")
        val confirm = Host.next(add)!!
        type(root(confirm), "Phone number", "5550001111")
        click(root(confirm), "Continue")
        val verify = Host.next(confirm)!!
        val sent = server.state.otps.values.single()
        assertEquals(listOf("mfa", "+1 5550001111", "SMS"), listOf(sent.userId, sent.contact, sent.deliveryMethod))
        // The confirm screen finishes once the code has been sent.
        assertTrue(confirm.isFinishing)
        verifyAndLogIn(verify)
    }

    @Test
    fun refusedNumberShowsTheServersErrorAndCancelLeaves() {
        signIn()
        val confirm = open(MFAConfirmAddOrEditOptionController::class.java, Intent())
        // Two digits are refused by the bank. Its message appears in a Compose dialog, and no code
        // is sent.
        type(root(confirm), "Phone number", "12")
        click(root(confirm), "Continue")
        assertTrue(Host.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = composeRoot(ShadowDialog.getLatestDialog().window!!.decorView)!!
        assertTrue(nodes(dialog).any { "Enter a valid phone number." in texts(it) })
        click(dialog, "Cancel")
        assertTrue(Host.runUntil { confirm.isFinishing })
        assertTrue(server.state.otps.isEmpty())
    }

    @Test
    fun wrongCodeShowsTheServersErrorAndTheRightOnePasses() {
        signIn()
        // Seeds challenge c-1 for demo with code 123456; the screen finds it through the
        // challengeId extra.
        server.state.otps["c-1"] = BankState.Otp("demo", "+1 5551234567", "SMS", "123456")
        val verify = open(MFAVerifyOTPController::class.java, Intent().putExtra("challengeId", "c-1"))
        type(root(verify), "Code", "654321")
        click(root(verify), "Verify")
        assertTrue(shows(verify, "The code you entered is not correct."))
        type(root(verify), "Code", "123456")
        click(root(verify), "Verify")
        assertTrue(Host.runUntil { verify.isFinishing })
        // The token the app stored belongs to demo on the server, and the used code is gone.
        assertEquals("demo", server.state.tokens[AccessTokenHandler.getToken()])
        assertTrue(server.state.otps.isEmpty())
    }

    @Test
    fun anEmptyAnswerToTheCodeRequestStillEndsTheLoading() {
        // Starts true; only hideLoading clears it.
        var loading = true
        val interactor = InitiateOTPInteractor(Host.app)
        interactor.setPresenter(InitiateOTPPresenter(object : InitiateOTPView {
            override fun showLoading() { loading = true }
            override fun hideLoading() { loading = false }
            override fun showError(errorResponse: ErrorResponse) {}
            override fun setInitiateOTPViewModel(initiateOTPViewModel: InitiateOTPViewModel) {}
        }))
        // A null success answer must still end the loading.
        interactor.onInitiateOTPSuccess(null)
        assertTrue(!loading)
    }
}
