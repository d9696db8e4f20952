/*
 * Checks the login screen's brand image against a fresh BankServer. One test adds a loginImageURL
 * to the bank's login page configuration and waits for the ImageView to get a drawable. The other
 * leaves the configuration as it is and expects the view to become GONE.
 */
package com.banking.bankinglibrary.activities

import android.view.View
import android.widget.ImageView
import bankserver.BankServer
import com.banking.Host
import com.banking.bankinglibrary.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The login screen's branding image: loaded, it shows with the default layout; not, the branded layout. */
@RunWith(RobolectricTestRunner::class)
class LoginImageTest {
    private val server = BankServer()

    @Before
    fun pointAppAtBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    @After
    fun stopBank() = server.close()

    @Test
    fun theBanksImageShowsOnTheDefaultLayout() {
        // The Map type is read-only, so page + pair builds a new map that replaces the entry. The
        // cast assumes the entry is a String-keyed map.
        @Suppress("UNCHECKED_CAST")
        val page = server.state.fiConfiguration["loginPageConfiguration"] as Map<String, Any>
        // The URL is built from server.url, so it points at the same server the app calls.
        server.state.fiConfiguration["loginPageConfiguration"] = page + ("loginImageURL" to server.url + "branding/login.png")
        val image = Host.next(Host.launch())!!.findViewById<ImageView>(R.id.imageBrandLogin)
        // The image loads asynchronously, so the test polls for a drawable before it checks
        // visibility.
        assertTrue(Host.runUntil { image.drawable != null })
        assertTrue(image.visibility == View.VISIBLE)
    }

    @Test
    fun anImageThatDoesNotLoadGivesTheBrandedLayout() {
        val login = Host.next(Host.launch())!!
        assertTrue(Host.runUntil { login.findViewById<View>(R.id.imageBrandLogin).visibility == View.GONE })
    }
}
