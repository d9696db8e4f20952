package com.banking.bankinglibrary.activities.fragment

/** Listener ids under which a screen waits for the login service's answers. */
object LoginRequestCodes {
    const val LOGIN_CLIENT_SUCCESS = 21113L
}
