/*
 * Tests the saved-users sheet opened from the login screen. Setup saves a personal login, demo,
 * and a business login, demo-biz, through CredentialCipher, and marks each as used in PrefsUtils.
 * openSheet taps the switch-user button and idles the main looper until the dialog shows. tap
 * searches the dialog's views for an exact text, clicks it and idles again. The tests pick a user,
 * remove one after confirming, and check that a sheet recreated along with its activity still
 * fills the new activity's login field.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.fingerprint.ConfigKeys
import app.session.SessionManager
import bankserver.BankServer
import com.banking.Host
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.LoginActivity
import com.banking.bankinglibrary.utils.CredentialCipher
import com.banking.bankinglibrary.utils.PrefsUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The saved users sheet, opened from the login screen's switch-user button. */
@RunWith(RobolectricTestRunner::class)
class ChooseUserDialogFragmentTest {
    private val server = BankServer()

    /** Earlier sign-ins saved a personal and a business login on this device. */
    @Before
    fun pointAppAtBankWithSavedUsers() {
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
        // The Boolean chooses the key: false stores the personal name demo, true the business name
        // demo-biz.
        for ((isBusiness, name) in listOf(false to "demo", true to "demo-biz")) {
            CredentialCipher.save(ConfigKeys.getCredentialKey(isBusiness), name)
            PrefsUtils.putBoolean(ConfigKeys.loginKey(isBusiness), true)
        }
    }

    @After
    fun stopBank() = server.close()

    private fun openSheet(login: Activity): Dialog {
        login.findViewById<View>(R.id.switch_user).performClick()
        // Idling lets the click's work run, so getLatestDialog returns the sheet just opened.
        ShadowLooper.idleMainLooper()
        return ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }
    }

    private fun tap(dialog: Dialog, text: String) {
        // Depth-first over the dialog's views; the first TextView whose whole text equals the
        // wanted text wins, so "demo" never matches "demo-biz".
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        checkNotNull(find(dialog.window!!.decorView)) { "No \"$text\"" }.performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun pickingASavedUserFillsTheLogin() {
        val login = Host.next(Host.launch())!!
        val sheet = openSheet(login)
        // Order: the title, both saved names in the order saved, then the two actions.
        assertEquals(listOf("Select a user", "demo", "demo-biz", "Log in as another user", "Remove a saved user"),
            Host.visibleTexts(sheet.window!!.decorView))
        tap(sheet, "demo-biz")
        assertEquals("demo-biz", login.findViewById<EditText>(R.id.login_username).text.toString())
        // Picking a saved user also switches the session into multi-account mode.
        assertTrue(SessionManager.getInstance().isMultiAccountMode)
        assertFalse(sheet.isShowing)
    }

    @Test
    fun removingASavedUserForgetsIt() {
        val login = Host.next(Host.launch())!!
        val sheet = openSheet(login)
        tap(sheet, "Remove a saved user")
        // In remove mode a tap on a name asks for confirmation instead of filling the login.
        tap(sheet, "demo")
        Host.answer("Remove demo from this device?", DialogInterface.BUTTON_POSITIVE)
        assertNull(CredentialCipher.getOrNull(ConfigKeys.getCredentialKey(false)))
        assertEquals("demo-biz", CredentialCipher.getOrNull(ConfigKeys.getCredentialKey(true)))
        assertFalse(sheet.isShowing)
        // After the removal only one saved login remains, and the switch-user button is gone.
        assertEquals(View.GONE, login.findViewById<View>(R.id.switch_user).visibility)
    }

    @Test
    fun sheetRecreatedByAndroidStillFillsTheLogin() {
        Host.next(Host.launch())
        // Built directly, the activity comes with a controller whose recreate() destroys and
        // rebuilds it, as on a configuration change.
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup()
        openSheet(screen.get())
        screen.recreate()
        ShadowLooper.idleMainLooper()
        // After recreate, the latest dialog is the sheet Android restored. Its tap must reach the
        // rebuilt activity, which is read again through screen.get().
        val sheet = ShadowDialog.getLatestDialog()
        tap(sheet, "demo")
        assertEquals("demo", screen.get().findViewById<EditText>(R.id.login_username).text.toString())
    }
}
