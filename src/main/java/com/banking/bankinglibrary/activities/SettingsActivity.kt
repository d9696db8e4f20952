/*
 * Shows the profile and settings screen, choosing the layout by login state and the title from the
 * navigation item. It also handles results from activities started through activityResultLauncher.
 * Only result code 1001 carrying a Google Play error code is acted on. A user-resolvable code
 * opens the Google Play services resolution dialog, and any other code shows a non-cancelable
 * "device not supported" error dialog.
 */
package com.banking.bankinglibrary.activities

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.activity.result.ActivityResult
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.Utils
import com.google.android.gms.common.GoogleApiAvailability
import dagger.hilt.android.AndroidEntryPoint
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import java.lang.ref.WeakReference
import app.session.SessionManager

@AndroidEntryPoint
class SettingsActivity : Hilt_SettingsActivity() {

    /**
     * Set in onCreate and cleared in onDestroy; the !! there depends on onCreate having run.
     */
    private var activityRef: WeakReference<SettingsActivity>? = null
    /**
     * Results from activities started with this launcher are passed to handleActivityResult.
     */
    lateinit var activityResultLauncher: ActivityResultLauncher<Intent>

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        visible = intent.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false)
        actionBarWrapper.setHomeAsUpEnabled(!visible)

        val layout =
            if (SessionManager.getInstance().isLoggedIn) R.layout.settings_activity_login else R.layout.settings_activity
        setupLayout(
            layout,
            intArrayOf(R.id.fragment_settings)
        )

        activityRef = WeakReference(this)
        // registerForActivityResult must be called before the activity is started, which is why it
        // is done from onCreate.
        registerResultLauncher()
    }


    // Nothing to do when the Google Play error dialog is cancelled.
    private fun onCancelled() {

    }


    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        activityRef!!.clear()
    }

    /**
     * A label from NavigationManager takes precedence. If the item is not found there, or has no
     * label, the item's string resource is used instead.
     */
    override fun getTitleText(): String? {
        val item =
            getDefaultNavigationItem()
        if (item != null) {
            var label: String?
            val navItem = NavigationManager.findItem(item.id)
            if (navItem != null) {
                label = navItem.fetchLabel()
                if (label != null) return label
            }
            label = Utils.getStringResource(item.labelResourceId)
            return label
        }

        return ""
    }

    override fun getDefaultNavigationItem(): StaticNavigationItem? {
        // Multi-account sessions use the BMA profile item; all others use the standard profile
        // item.
        return if (SessionManager.getInstance().isMultiAccountMode) StaticNavigationItem.BMA_MY_PROFILE else StaticNavigationItem.MY_PROFILE
    }

    protected fun registerResultLauncher() {
        activityResultLauncher = registerForActivityResult(StartActivityForResult()
        ) { result ->
            if (result.resultCode == 1001) {
                handleActivityResult(result)
            }
        }
    }

    protected fun handleActivityResult(result: ActivityResult) {
        if (result.resultCode == 1001) {
            val data = result.data
            // A missing extra, or the -1 default that getIntExtra returns when the value is
            // absent, leads to no dialog at all.
            if (data != null && data.hasExtra("GOOGLE_PLAY_ERROR_CODE_KEY")) {
                val errorCode = data.getIntExtra("GOOGLE_PLAY_ERROR_CODE_KEY", -1)
                if (-1 != errorCode) {
                    if (GoogleApiAvailability.getInstance().isUserResolvableError(errorCode)) {
                        // The dialog reuses request code 1001, and cancelling it goes through
                        // DialogCancelListener to onCancelled.
                        GoogleApiAvailability.getInstance().getErrorDialog(
                            this,
                            errorCode,
                            1001,
                            DialogCancelListener(this)
                        )!!.show()
                    } else {
                        val dialogFragment: DialogFragment = ErrorDialogFragment.newInstance(ErrorStatus(
                            Utils.getStringResource(R.string.error_dialog_title),
                            Utils.getStringResource(R.string.notification_device_not_supported), ErrorStatus.Action.DISMISS),null
                        )
                        // The user can only close this dialog through its DISMISS action, not by
                        // tapping outside or pressing back.
                        dialogFragment.isCancelable = false
                        val fragmentManager: FragmentManager = supportFragmentManager
                        dialogFragment.show(fragmentManager, SettingsActivity::class.java.name)
                    }
                }
            }
        }
    }
    /**
     * Forwards a cancel to the given activity; a null activity turns the cancel into a no-op.
     */
    class DialogCancelListener(private val activity: SettingsActivity?) : DialogInterface.OnCancelListener {
        override fun onCancel(dialog: DialogInterface) {
            if (activity != null) {
                activity.onCancelled()
            }
        }
    }
    companion object
}
