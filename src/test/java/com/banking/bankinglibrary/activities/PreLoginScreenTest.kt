/*
 * Checks that the splash shows the Compose pre-login screen for a returning user when the build's
 * modern login switch is on and the bank's configuration asks to show it always. Setup swaps in a
 * Resources that reports that switch as true, gives Utils a context serving it, and replaces the
 * bank's fi configuration. The test then caches that configuration, launches, reads the screen's
 * semantics and clicks Log In.
 */
package com.banking.bankinglibrary.activities

import android.content.ContextWrapper
import android.content.res.Resources
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import bankserver.BankServer
import com.banking.Host
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.network.NetworkManager
import com.banking.bankinglibrary.utils.LogUtils
import com.banking.bankinglibrary.utils.Utils
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A build with the modern login UI shows the pre-login screen when the bank's configuration asks for it. */
@RunWith(RobolectricTestRunner::class)
class PreLoginScreenTest {
    private val server = BankServer()

    @Before
    fun modernBuildAndBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
        val app = Host.app
        // The build's switch modern_login_ui_enabled on, as in a build of the modern login UI.
        @Suppress("DEPRECATION")
        val modern = object : Resources(app.assets, app.resources.displayMetrics, app.resources.configuration) {
            // Only modern_login_ui_enabled is forced true; every other id goes to the real
            // resources.
            override fun getBoolean(id: Int) = id == R.bool.modern_login_ui_enabled || super.getBoolean(id)
        }
        // Utils gets a context whose resources are the ones built above.
        Utils.setAppContext(object : ContextWrapper(app) {
            override fun getResources() = modern
        })
        // Replaces the whole fi map with these three entries; showAlways true, with the
        // first-time-only limit off, lets a returning user qualify.
        server.state.fiConfiguration["fi"] = mapOf("phone" to mapOf("phoneNumber" to "8005550100"),
            "appRatings" to mapOf("enabled" to false),
            "preLogin" to mapOf("screen" to mapOf("showAlways" to true, "onlyShowForFirstTimeLoginUsers" to false)))
    }

    @After
    fun stopBank() = server.close()

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    @Test
    fun returningUserSeesThePreLoginScreenAndGoesOnToLogin() {
        // An earlier launch cached the bank's configuration.
        LogUtils.saveConfiguration(NetworkManager.post("unsecureConfig", "{}", false).body)
        LogUtils.logSuccess()
        val splash = Host.launch()
        val compose = splash.findViewById<ComposeView>(R.id.pre_login_compose_view)
        // Waits for the pre-login view to become visible before reading it.
        assertTrue(Host.runUntil { compose.visibility == View.VISIBLE })
        Host.display(splash)
        // The ComposeView's first child is taken as the Compose root; the cast fails the test
        // otherwise.
        val root = (compose.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
        fun text(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
        val texts = nodes(root).flatMap { text(it) }
        // All three texts must appear, in any order.
        assertTrue(texts.containsAll(listOf("Welcome", "Sign up", "Log In")))
        val logIn = nodes(root).first { "Log In" in text(it) }
        // Climbs from the Log In text to its nearest clickable ancestor and invokes that node's
        // click.
        generateSequence(logIn) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(Host.next(splash) is LoginActivity)
    }
}
