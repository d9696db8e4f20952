/*
 * Opens demo's account preferences from the home page and edits SAV-1 (rename, hidden, favourite,
 * move up), checking after each step that the server's demo object changed and that the row shows
 * it. Each step waits with runUntil, because saving happens in the background. The screen is then
 * finished and opened again. The visible texts must show the saved name, flags and order, which
 * proves they are read back from the server.
 */
package com.banking.settings.accountpreferences.controllers

import android.content.Intent
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import bankserver.BankServer
import com.banking.Host
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The demo user's account preferences, opened as the settings hub opens them. */
@RunWith(RobolectricTestRunner::class)
class AccountPreferencesTest {
    private val server = BankServer()
    /**
     * The live server user, read to confirm each change was saved.
     */
    private val demo = server.state.users.getValue("demo")

    @Before
    fun pointAppAtBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    @After
    fun stopBank() = server.close()

    @Test
    fun renameHideFavouriteAndOrderAreSavedOnTheBankAndShownOnReload() {
        val home = Host.signIn(Host.next(Host.launch())!!)!!
        val screen = open(home)
        // Rows carry their account id as view tag; the lookup gives null until the row exists.
        val row = { id: String -> screen.window.decorView.findViewWithTag<ViewGroup>(id) }
        // Clicks the row's direct TextView child whose text is exactly the label; first throws if
        // none matches.
        fun tap(id: String, label: String) =
            (0 until row(id).childCount).map { row(id).getChildAt(it) }.first { (it as? TextView)?.text == label }.performClick()
        Host.click(screen, "Edit")
        // In edit mode the row's first child becomes an EditText.
        assertTrue(Host.runUntil(30) { row("SAV-1")?.getChildAt(0) is EditText })
        (row("SAV-1").getChildAt(0) as EditText).apply { setText("Rainy day") }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertTrue(Host.runUntil(30) { demo.accounts.getValue("SAV-1").name == "Rainy day" })
        assertTrue(Host.runUntil(30) { (row("SAV-1").getChildAt(0) as EditText).text.toString() == "Rainy day" })
        tap("SAV-1", "Hidden")
        // The hidden flag must reach the server and also check the row's second child.
        assertTrue(Host.runUntil(30) { demo.accounts.getValue("SAV-1").hidden && (row("SAV-1").getChildAt(1) as CheckBox).isChecked })
        tap("SAV-1", "Favorite")
        assertTrue(Host.runUntil(30) { "SAV-1" in demo.favorites })
        tap("SAV-1", "Move up")
        // The server keeps accounts in order, so Move up must put SAV-1 first.
        assertTrue(Host.runUntil(30) { demo.accounts.keys.first() == "SAV-1" })
        Host.click(screen, "Done")
        screen.finish()
        Host.next(screen, 1)

        val again = open(home)
        assertTrue(Host.runUntil(30) { "Rainy day" in Host.visibleTexts(again.window.decorView) })
        val texts = Host.visibleTexts(again.window.decorView)
        // Four texts in a row starting at the new name: SAV-1 with its balance and both flags,
        // then Checking with its own, which confirms the new order too.
        assertEquals(listOf("Rainy day", "5300.10 · Hidden · Favorite", "Checking", "1250.00 · Favorite"),
            texts.subList(texts.indexOf("Rainy day"), texts.indexOf("Rainy day") + 4))
    }

    /** Starts the screen with the intent the settings hub's Account Preferences row sends. */
    private fun open(from: android.app.Activity): AccountPreferencesController {
        // Launched by class name with no extras.
        from.startActivity(Intent(from, AccountPreferencesController::class.java))
        val screen = Host.next(from) as AccountPreferencesController
        assertTrue(Host.runUntil(30) { "Checking" in Host.visibleTexts(screen.window.decorView) })
        return screen
    }
}
