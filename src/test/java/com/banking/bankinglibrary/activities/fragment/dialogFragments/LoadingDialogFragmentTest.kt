/*
 * Checks the loading dialog during a login with a wrong password. The dialog's only text is
 * "Please wait…", and it is dismissed by the time the bank's answer has shown a message.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments

import bankserver.BankServer
import com.banking.Host
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The loading dialog the login screen shows while the bank answers. */
@RunWith(RobolectricTestRunner::class)
class LoadingDialogFragmentTest {
    private val server = BankServer()

    @Before
    fun pointAppAtBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    @After
    fun stopBank() = server.close()

    @Test
    fun loginShowsTheLoadingDialogUntilTheBankAnswers() {
        val login = Host.next(Host.launch())!!
        Host.typeLogin(login, "wrong")
        // Idling only the main looper shows the dialog; its text is checked before runUntil waits
        // for the bank's answer.
        ShadowLooper.idleMainLooper()
        val loading = ShadowDialog.getLatestDialog()
        assertEquals(listOf("Please wait…"), Host.visibleTexts(loading.window!!.decorView))
        assertTrue(Host.runUntil { Host.shownMessages().isNotEmpty() })
        // A message on screen means the answer arrived; by then the dialog must already be closed.
        assertFalse(loading.isShowing)
    }
}
