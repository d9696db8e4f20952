package com.banking.bankinglibrary.controller

import app.session.SessionManager

/** Whether a user is signed in now. */
object SessionController {
    @JvmStatic
    fun isSessionActive(): Boolean = SessionManager.getInstance().isLoggedIn
}
