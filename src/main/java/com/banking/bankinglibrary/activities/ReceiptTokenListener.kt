package com.banking.bankinglibrary.activities

/** Told whether a receipts service token came from the bank. */
interface ReceiptTokenListener {
    fun onTokenReceived(accessToken: String?)

    fun onTokenFailed(error: String)
}
