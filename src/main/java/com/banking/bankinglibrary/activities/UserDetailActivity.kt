/*
 * Shows the details of one user access configuration user. The user arrives as a Parcelable intent
 * extra and is carried across recreation in the saved state bundle under the same target key. The
 * activity registers with the config cache while resumed and unregisters on pause, and the home
 * button navigates up.
 */
package com.banking.bankinglibrary.activities

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration
import com.banking.bankinglibrary.utils.Utils
import navigation.UpNavigator
import tracking.AnalyticsTracker

open class UserDetailActivity : IFSActivityController() {
    /**
     * This is null when neither the intent nor the saved state holds a user under the target key.
     */
    var user: UserAccessConfiguration.User? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.initKnownFeatures()
        // A fresh launch reads the intent extra. A recreated activity reads the copy saved in
        // onSaveInstanceState instead of the intent.
        user = if (savedInstanceState == null) {
            val intent = intent
            intent.getParcelableExtra(Utils.getStringResource(R.string.target))
        } else savedInstanceState.getParcelable(Utils.getStringResource(R.string.target))

        actionBarWrapper.setTitle(Utils.getStringResource(R.string.user_details))

        setupLayout(R.layout.user_detail_activity, intArrayOf(R.id.fragment_userdetail))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action bar home button navigates up and consumes the event, and every other item is
        // passed to the superclass.
        if (item.itemId == android.R.id.home) {
            UpNavigator.navigateUp(this)

            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()

        Utils.getConfigCache().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        Utils.getConfigCache().register(this)
        AnalyticsTracker.trackState(IfsAppState.TRACK_APPROVAL_DETAILS_USERS)
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)

        // Stores the user under the same key that onCreate reads when the activity is recreated.
        savedInstanceState.putParcelable(Utils.getStringResource(R.string.target), user)
    }
}
