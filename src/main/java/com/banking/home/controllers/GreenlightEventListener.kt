package com.banking.home.controllers

import android.annotation.SuppressLint
import com.banking.bankinglibrary.utils.PreferenceUtils
import greenlight.GreenlightSdkListener
import ut.a_2

/**
 * Both refresh flags are written before the log call, so they are stored even if logging throws.
 */
class GreenlightEventListener: GreenlightSdkListener {

    @SuppressLint("VisibleForTests")
    override fun onSentMoneyInvoked() {
        PreferenceUtils.putBoolean("refreshAccounts", true)
        PreferenceUtils.putBoolean("refreshGreenlightAccounts", true)
        a_2.a.q("GreenlightSDK").a("Sent Money invoked")
    }

    override fun onUserInteraction() {
        a_2.a.q("GreenlightSDK").a("User Interaction")
    }

}
