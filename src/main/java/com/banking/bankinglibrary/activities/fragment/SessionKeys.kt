package com.banking.bankinglibrary.activities.fragment

/** Ids under which fragments listen for network answers (SessionManager.addNetworkListener). */
object SessionKeys {
    /** The profile linking disclosure, for the answers after the linked profile logs out. */
    const val NETWORK_LISTENER = 1_600_000L
}
