/*
 * Shows the user access screen. It sets the title, makes the logout control visible and installs
 * the layout that holds the user access fragment. Each time the screen resumes it reports a
 * tracking state.
 */
package com.banking.bankinglibrary.activities

import android.os.Bundle
import android.view.Menu
import android.view.View
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.Utils
import tracking.AnalyticsTracker

class UserAccessActivity : IFSActivityController() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val layout = R.layout.user_access_activity
        actionBarWrapper.setTitle(R.string.user_access_screen_title)
        setLogoutVisibility(View.VISIBLE)
        setupLayout(layout, intArrayOf(R.id.fragment_userAccess))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        return true
    }

    /**
     * Marks the user access item as this screen's default navigation entry.
     */
    override fun getDefaultNavigationItem(): StaticNavigationItem? {
        return StaticNavigationItem.BMA_USER_ACCESS
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.trackState(IfsAppState.TRACK_USER_ACCESS)
    }

    override fun onPause() {
        super.onPause()
        // Each time the activity pauses, it is removed from the config cache's registrations.
        Utils.getConfigCache().unregister(this)
    }
}
