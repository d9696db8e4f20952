package com.banking.home.controllers

import android.annotation.SuppressLint
import com.facebook.react.bridge.ReactContext
import logging.AppLog
import reactbridge.ReactContextProvider

/**
 * An extension function on [ReactContextProvider] to effectively construct a listener which invokes [callback] when react has
 * properly instantiated and is ready for use. If react is already available [callback] is invoked immediately, otherwise it is called
 * when react becomes ready for use.
 */
@SuppressLint("VisibleForTests")
internal fun ReactContextProvider.whenReactReady(
  callback: (ReactContext) -> Unit
) {
  // When a context already exists the callback runs at once; otherwise it runs later from the
  // listener.
  currentReactContext?.let {
    AppLog.info("React context already ready")
    callback(it)
  } ?: addOnReactContextListener {
    AppLog.info("React context no yet already ready")
    // A null context from the listener throws here instead of reaching callback.
    callback(it!!)
  }
}
