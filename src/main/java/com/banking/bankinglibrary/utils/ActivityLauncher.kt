package com.banking.bankinglibrary.utils

import android.app.Activity
import android.content.Intent
import navigation.ActivityNavigator

/** Opens the accounts screen from a screen of the session. */
object ActivityLauncher {
    /** The navigator tracks the session's screens again. [clearTop] brings the accounts screen back to the front instead of another copy; [finishCurrent] closes [activity]. */
    @JvmStatic
    fun openAccountDetails(navigator: ActivityNavigator, activity: Activity?, intent: Intent, clearTop: Boolean, finishCurrent: Boolean) {
        if (activity == null) return
        navigator.init(activity.application)
        if (clearTop) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        activity.startActivity(intent)
        if (finishCurrent) activity.finish()
    }
}
