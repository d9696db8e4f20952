package com.banking.core.models.response.settings.accountpreferences

/** The user's accounts with their preferences, in the user's order. */
class AccountPreferencesResponseModel(val accounts: List<Account>? = null) {
    class Account(
        val accountId: String,
        val name: String,
        val balance: String? = null,
        val hidden: Boolean = false,
        val favorite: Boolean = false,
    )
}
