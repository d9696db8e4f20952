/*
 * Hosts the step-up authentication screen inside a layout installed by IFSActivityController. It
 * hides the standard toolbar, colors a custom toolbar and logout icon with branding colors, and
 * takes the title from the launching intent. A listener hides the bottom navigation while the
 * step-up panel is shown and restores it when the panel is hidden. Pressing back finishes the
 * activity.
 */
package com.banking.bankinglibrary.activities

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.branding.BrandingColors
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.utils.ViewListenerHelper
import tracking.AnalyticsTracker

class StepUpAuthenticationActivity : IFSActivityController() {
    /**
     * Hides the bottom navigation whenever the panel is shown, whatever the slide offset is, and
     * shows it again once the panel is hidden.
     */
    val mAuthCallback: ViewListenerHelper.StepUpListener =
        object : ViewListenerHelper.StepUpListener {
            override fun onHidden() {
                this@StepUpAuthenticationActivity.showBottomNav()
            }

            override fun onShown(slideOffset: Int) {
                this@StepUpAuthenticationActivity.hideBottomNav()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activityLayout = R.layout.activity_step_up_authentication
        // This runs before the findViewById calls below, which look up views that belong to this
        // layout.
        setupLayout(activityLayout, intArrayOf(R.id.fragment_step_up_authentication_id))
        AnalyticsTracker.trackState(IfsAppState.TRACK_STEP_UP_AUTHENTICATION_LAUNCH)
        actionBarWrapper.setToolbarVisible(false)
        val toolbar: Toolbar = findViewById(R.id.sso_toolbar)

        toolbar.setBackgroundColor(BrandingColors.getBackgroundColor())
        toolbar.setTitleTextColor(BrandingColors.getTextColor())
        toolbar.overflowIcon?.setTint(BrandingColors.getTextColor())

        val view = findViewById<TextView>(R.id.toolbar_title)
        val bundle = intent.extras
        // If there are no extras or no such key, titleName is null and the toolbar title shows
        // empty text.
        val titleName = bundle?.getString("KEY_SSO_WEBVIEW_TITLE")
        view.text = titleName


        val logoutIcon = findViewById<ImageView>(R.id.logout_icon)
        logoutIcon.visibility = View.VISIBLE
        logoutIcon.setColorFilter(BrandingColors.getTextColor())
        // Logout hides the keyboard, records an analytics event and clears the base class's
        // fragment selection.
        logoutIcon.setOnClickListener {
            hideKeyboard()
            AnalyticsTracker.trackEvent(IfsAppEvent.LOGOUT_FROM_ACTIONBAR)
            clearFragmentSelection()
        }

        toolbar.setNavigationIcon(R.drawable.up_indicator)

        toolbar.setNavigationOnClickListener { onBackPressed() }


        val activityView = findViewById<View>(
            R.id.step_up_authentication_activity_layout_parent
        )

        // Activity.parent is set only when this activity is embedded in another one, so the panel
        // listener is attached only in that case. Otherwise mAuthCallback never receives
        // callbacks.
        parent?.let {
            val mViewListenerHelper = ViewListenerHelper(activityView)
            mViewListenerHelper.setStepUpListener(mAuthCallback)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back finishes the activity directly and returns false, so the superclass key handling is
        // skipped for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()

            return false
        }

        return super.onKeyDown(keyCode, event)
    }
}
