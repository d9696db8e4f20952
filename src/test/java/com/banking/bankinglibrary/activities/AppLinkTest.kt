package com.banking.bankinglibrary.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import bankserver.BankServer
import com.banking.Host
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** https links of the bank's site, which the manifest's link filter hands to AppLinkActivity. */
@RunWith(RobolectricTestRunner::class)
class AppLinkTest {
    private val server = BankServer()

    @Before
    fun pointAppAtBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    @After
    fun stopBank() = server.close()

    /** The user opens [url] in a browser or another app; the system starts the screen the manifest names for it. */
    private fun open(url: String): Activity {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)
        val target = Host.app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertEquals(AppLinkActivity::class.java.name, target.name)
        intent.setClassName(Host.app, target.name)
        return Robolectric.buildActivity(AppLinkActivity::class.java, intent).setup().get()
    }

    @Test
    fun aLinkOpensItsScreenAfterTheLoginAndTheHomeOnceSignedIn() {
        Host.next(Host.launch())
        // Signed out, the link waits for the login and opens its screen once the accounts are shown.
        val link = open("https://bank.example/app/More")
        val login = Host.next(link)!!
        assertTrue(login is LoginActivity && link.isFinishing)
        val accounts = Host.signIn(login)!!
        val replay = Host.next(accounts)!!
        assertTrue(replay is AppLinkActivity)
        assertTrue(Host.next(replay) is MoreOptionsActivity)
        // Signed in, a link that names no screen opens the accounts.
        val home = open("https://bank.example/app")
        assertTrue(Host.next(home) is AccountDetailActivity)
    }
}
