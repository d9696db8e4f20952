package com.banking

import bankserver.BankServer
import com.banking.bankinglibrary.activities.LoginActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start, as a device would run it: the host's part only. Starts the bank stand-in,
 * points the app at it, launches the launcher activity, follows it to the first screen a user
 * sees, prints that screen's texts and saves it to target/app-start.png.
 * Run: `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    private val server = BankServer()

    @Before
    fun pointAppAtBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    @After
    fun stopBank() = server.close()

    @Test
    fun launcherLeadsToTheLoginScreen() {
        val first = Host.next(Host.launch()) ?: throw AssertionError("The launcher did not hand over within 20 s")
        println("First screen: ${first.javaClass.simpleName}")
        Host.visibleTexts(first.window.decorView).forEach { println("  $it") }
        Host.save(first.window.decorView, File("target/app-start.png"))
        assertTrue(first is LoginActivity)
    }
}
