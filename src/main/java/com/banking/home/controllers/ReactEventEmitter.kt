package com.banking.home.controllers

import android.annotation.SuppressLint
import com.banking.bankinglibrary.utils.PreferenceUtils
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import logging.AppLog

/**
 * Emits events to react on [ReactContext]
 */
class ReactEventEmitter {

  @SuppressLint("VisibleForTests", "LogNotTimber")
  fun emitEvent(reactContext: ReactContext?, eventName: String, data: WritableMap = Arguments.createMap()) {

    //set refreshAccounts to false when the refresh event is emitted
    if (eventName == "refreshAccounts")
    {
      // Each refresh flag is cleared before emitting, so it ends up false even when the context is
      // null or emit throws.
      PreferenceUtils.putBoolean("refreshAccounts", false)
    }
    //set refreshGreenlightAccounts to false when the refresh event is emitted
    if (eventName == "refreshGreenlightAccounts")
    {
      PreferenceUtils.putBoolean("refreshGreenlightAccounts", false)
    }

    //set refreshUASAccounts to false when the refresh event is emitted
    if (eventName == "refreshUASAccounts")
    {
      PreferenceUtils.putBoolean("refreshUASAccounts", false)
    }

    // A null context skips emitting silently; any exception from getJSModule or emit is only
    // logged, never rethrown.
    try {
      reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
        ?.emit(eventName, data)

    } catch (e: Exception) {
      AppLog.info(e.message)
    }


  }
}
