/*
 * Reports the selected bottom-navigation item's title to AnalyticsTracker as the screen name.
 */
package com.banking.bankinglibrary.utils

import com.google.android.material.bottomnavigation.BottomNavigationView
import tracking.AnalyticsTracker

/** Records which bottom-navigation tab a screen shows. */
object ScreenAnalytics {
    fun trackScreen(bottomNav: BottomNavigationView?) {
        // Without a view or a matching menu item, nothing is tracked.
        val selected = bottomNav?.menu?.findItem(bottomNav.selectedItemId) ?: return
        AnalyticsTracker.trackScreen(selected.title.toString())
    }
}
