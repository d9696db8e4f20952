/*
 * Checks what the launcher records about the install on first start and after an upgrade, and that
 * it fetches the bank's configuration before showing login. The launch state is judged from stored
 * preferences. With nothing stored it is a new install. A preference left by an earlier release,
 * or a stored app version other than the current one, makes it an upgrade, and the current version
 * is then written back.
 */
package com.banking.bankinglibrary.activities

import app.configuration.FiConfigurations
import app.session.SessionManager
import bankserver.BankServer
import com.banking.Host
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration
import com.banking.bankinglibrary.utils.AppLaunchState
import com.banking.bankinglibrary.utils.LogUtils
import com.banking.bankinglibrary.utils.PreferenceStore
import com.banking.bankinglibrary.utils.Utils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The launcher's first-launch setup, install state and the configuration fetched before login. */
@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private val server = BankServer()

    @Before
    fun pointAppAtBank() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    @After
    fun stopBank() = server.close()

    @Test
    fun firstLaunchIsANewInstallAndLoadsTheBanksConfiguration() {
        // A user id left from an earlier session must be cleared by a new-install launch.
        SessionManager.getInstance().setUserId("left-over")
        // The configuration the server serves; its phone number is read back below after parsing.
        server.state.fiConfiguration["fi"] = mapOf("phone" to mapOf("phoneNumber" to "8005550123"), "appRatings" to mapOf("enabled" to false))
        val splash = Host.launch()
        assertEquals(AppLaunchState.APP_NEW_INSTALL.stateName, PreferenceStore.getStringOrNull("app_state"))
        assertEquals(Utils.getAppVersion(), PreferenceStore.getStringOrNull("CMA_APP_VERSION"))
        assertNull(SessionManager.getInstance().userId)
        assertTrue(Host.next(splash) is LoginActivity)
        // The configuration is cached by the time login shows, and the parsed configuration
        // carries the phone number served above.
        assertTrue(LogUtils.isConfigCached())
        assertEquals("8005550123", FiConfigurations.getConfiguration(FISpecificConfiguration::class.java).phone.phoneNumber)
    }

    @Test
    fun dataOfAnEarlierReleaseMakesItAnUpgrade() {
        // rememberDevice set with no stored version counts as data of an earlier release.
        PreferenceStore.setPreferenceValue("rememberDevice", true)
        Host.launch()
        assertEquals(AppLaunchState.APP_UPGRADE.stateName, PreferenceStore.getStringOrNull("app_state"))
    }

    @Test
    fun anotherStoredVersionMakesItAnUpgrade() {
        // A stored version other than the current one, such as 2024.01.0, makes an upgrade even
        // when new install was the stored state.
        PreferenceStore.setPreferenceValue("CMA_APP_VERSION", "2024.01.0")
        PreferenceStore.setPreferenceValue("app_state", AppLaunchState.APP_NEW_INSTALL.stateName)
        Host.launch()
        assertEquals(AppLaunchState.APP_UPGRADE.stateName, PreferenceStore.getStringOrNull("app_state"))
        assertEquals(Utils.getAppVersion(), PreferenceStore.getStringOrNull("CMA_APP_VERSION"))
    }
}
