/*
 * Checks that Sign up on the login screen opens the bank's registration page in a WebView, and
 * that finishing registration logs the new user in. The test plays the page's part. It posts the
 * form to the server's enroll endpoint, reads the callback url from the JSON reply and hands it to
 * the WebView's client. The app should then show the post-login conditions and, after Continue,
 * the account details. Last, it checks that the server stored jane's password and issued a token
 * for her.
 */
package com.banking.bankinglibrary.activities

import android.webkit.WebView
import bankserver.BankServer
import com.banking.Host
import com.banking.bankinglibrary.R
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Sign up on the login screen opens the bank's registration page; the user it registers is logged in. */
@RunWith(RobolectricTestRunner::class)
class RegistrationTest {
    private val server = BankServer()

    @Before
    fun pointAppAtBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    @After
    fun stopBank() = server.close()

    @Test
    fun registeredUserIsLoggedInToTheAccounts() {
        val login = Host.next(Host.launch())!!
        Host.click(login, "Sign up")
        val registration = Host.next(login)!!
        val page = registration.findViewById<WebView>(R.id.registration_view)
        // The loaded url carries the source and locale query parameters, here android and en.
        assertEquals("https://bank.example/enroll?source=android&locale=en", shadowOf(page).lastLoadedUrl)
        // The page posts its form to the bank, then opens the app callback the bank answers.
        val form = URL(server.url + "enroll").openConnection() as HttpURLConnection
        form.requestMethod = "POST"
        form.doOutput = true
        form.outputStream.use { it.write("""{"username":"jane","password":"p@ss-word1"}""".toByteArray()) }
        // The reply is a JSON object whose callback string is the url the page would open next.
        val callback = JsonParser.parseString(form.inputStream.reader().readText()).asJsonObject.get("callback").asString
        // Passing the callback through the client is how the app learns of the registration; the
        // conditions screen follows from it.
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, callback)
        val conditions = Host.next(registration)!!
        assertEquals(PostLoginConditionsActivity::class.java, conditions.javaClass)
        Host.click(conditions, "Continue")
        assertEquals(AccountDetailActivity::class.java, Host.next(conditions)?.javaClass)
        assertEquals("p@ss-word1", server.state.users.getValue("jane").password)
        // A token mapped to jane shows that the app's login reached the server.
        assertTrue("jane" in server.state.tokens.values)
    }
}
