/*
 * Handles callbacks from the Greenlight SDK by logging each one at debug level.
 */
package com.banking.home.controllers

import android.annotation.SuppressLint
import android.util.Log
import com.banking.bankinglibrary.utils.PreferenceUtils
import greenlight.GreenlightSdkListener
import logging.AppLog

class GreenlightEventListener: GreenlightSdkListener {

    @SuppressLint("VisibleForTests")
    override fun onSentMoneyInvoked() {
        // On a send-money callback, both refresh flags are set to true before the log line is
        // written.
        PreferenceUtils.putBoolean("refreshAccounts", true)
        PreferenceUtils.putBoolean("refreshGreenlightAccounts", true)
        AppLog.tree.log(Log.DEBUG, "GreenlightSDK", "Sent Money invoked", null)
    }

    override fun onUserInteraction() {
        AppLog.tree.log(Log.DEBUG, "GreenlightSDK", "User Interaction", null)
    }

}
