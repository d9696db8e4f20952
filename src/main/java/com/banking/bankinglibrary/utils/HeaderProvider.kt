package com.banking.bankinglibrary.utils

import app.session.SessionManager

/** The headers the session's requests carry, for pages opened in the app's browser. */
object HeaderProvider {
    @JvmStatic
    fun getHeaders(): Map<String, String> = SessionManager.getInstance().requestHeaders ?: HashMap()
}
