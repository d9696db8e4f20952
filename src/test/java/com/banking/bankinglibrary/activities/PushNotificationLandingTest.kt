/*
 * Exercises PushNotificationLandingActivity by posting notification 7 and building the landing
 * screen with the same id and the given extras. When signed in, the actions extra picks the screen
 * opened and the notification is removed. When signed out, a LoginRedirectEvent reaches a
 * subscriber registered on the config cache, and the login opens.
 */
package com.banking.bankinglibrary.activities

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import bankserver.BankServer
import com.banking.Host
import com.banking.bankinglibrary.utils.Utils
import events.LoginRedirectEvent
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A tap on one of the app's notifications (PushNotificationLandingActivity routes it). */
@RunWith(RobolectricTestRunner::class)
class PushNotificationLandingTest {
    private val server = BankServer()
    /**
     * A getter, so the service is looked up on every use.
     */
    private val notifications get() = Host.app.getSystemService(NotificationManager::class.java)

    @Before
    fun pointAppAtBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    @After
    fun stopBank() = server.close()

    /** The user taps notification 7, shown in the status bar, which opens [extras]. */
    private fun tap(vararg extras: Pair<String, String>): Activity {
        notifications.notify(7, Notification.Builder(Host.app, "alerts").setSmallIcon(android.R.drawable.ic_dialog_info).build())
        // The extra carries the same id as the posted notification, which the first test expects
        // to be gone afterwards.
        val intent = Intent(Host.app, PushNotificationLandingActivity::class.java).putExtra("NOTIFICATION_ID_KEY", 7)
        extras.forEach { intent.putExtra(it.first, it.second) }
        // Built directly, not through Host, and taken through create, start and resume.
        return Robolectric.buildActivity(PushNotificationLandingActivity::class.java, intent).setup().get()
    }

    private fun signIn() {
        Host.signIn(Host.next(Host.launch())!!)
        Host.runUntil { "Use Fingerprint to log in next time?" in Host.shownMessages() }
    }

    @Test
    fun signedInTheNotificationOpensTheScreenItNames() {
        signIn()
        val landing = tap("actions" to "More")
        assertTrue(Host.next(landing) is MoreOptionsActivity)
        assertTrue(landing.isFinishing)
        // No notification is left in the status bar.
        assertEquals(0, shadowOf(notifications).allNotifications.size)
        // One that names no screen opens the messages.
        assertTrue(Host.next(tap()) is MessagesActivity)
    }

    /**
     * Collects every LoginRedirectEvent delivered while registered.
     */
    class Redirects { val seen = ArrayList<LoginRedirectEvent>(); @Subscribe fun on(e: LoginRedirectEvent) { seen += e } }

    @Test
    fun signedOutTheActionsWaitForTheLogin() {
        val redirects = Redirects()
        // Registered before the launch so no redirect is missed.
        Utils.getConfigCache().register(redirects)
        Host.next(Host.launch())
        val landing = tap("actions" to "More")
        assertTrue(Host.next(landing) is LoginActivity)
        // Exactly one redirect for the one tap.
        assertEquals(1, redirects.seen.size)
        assertTrue(landing.isFinishing)
        Utils.getConfigCache().unregister(redirects)
    }
}
