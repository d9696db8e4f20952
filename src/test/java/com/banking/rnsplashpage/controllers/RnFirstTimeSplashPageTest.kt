package com.banking.rnsplashpage.controllers

import android.os.Message
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import bankserver.BankServer
import com.banking.Host
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.LoginActivity
import com.facebook.react.ReactRootView
import com.swmansion.rnscreens.ScreenFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** A bank that turns the first-time splash page on gets the React Native launch screen before login. */
@RunWith(RobolectricTestRunner::class)
class RnFirstTimeSplashPageTest {
    private val server = BankServer()

    @Before
    fun pointAppAtBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
        // The app's native library folder, which a device gives every app (React Native's loader reads it).
        Host.app.applicationInfo.nativeLibraryDir = File(Host.app.dataDir, "lib").path
    }

    @After
    fun stopBank() = server.close()

    @Test
    fun firstLaunchShowsTheReactNativeSplashThenLogin() {
        server.state.fiConfiguration["firstTimeSplashPageConfiguration"] = mapOf("enabled" to true)
        val splash = Host.launch()
        val screen = Host.next(splash) as RnFirstTimeSplashPageController
        // The screen takes the root view's id away (its state is not saved).
        val root = screen.findViewById<ViewGroup>(R.id.dynamic_content).let { (it.getChildAt(0) as ViewGroup).getChildAt(0) as ReactRootView }
        assertEquals("Mobile", root.jsModuleName)
        assertEquals("MBA", root.appProperties!!.getString("app"))
        assertEquals("helloWorldPoc", root.appProperties!!.getString("feature"))
        val loading = screen.supportFragmentManager.findFragmentByTag("Loading_Dialog") as DialogFragment
        assertTrue(loading.requireDialog().isShowing)
        // The first React Native screen in place ends the loading dialog.
        screen.supportFragmentManager.beginTransaction().add(ScreenFragment(), "screen").commitNow()
        ShadowLooper.idleMainLooper()
        assertNull(screen.supportFragmentManager.findFragmentByTag("Loading_Dialog"))

        // The bank's configuration failed on the way here: the error goes on to the login screen.
        screen.intent.putExtra(RnFirstTimeSplashPageController.getErrorKey(), Message.obtain().apply { arg1 = 2008 })
        screen.navigateToLogin()
        val login = Host.next(screen) as LoginActivity
        assertEquals(2008, login.intent.getParcelableExtra<Message>("KEY_ERROR_ON_UNSECURED_CONFIG")!!.arg1)
        assertTrue(screen.isFinishing)
    }
}
