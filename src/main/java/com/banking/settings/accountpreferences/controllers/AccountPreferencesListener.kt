package com.banking.settings.accountpreferences.controllers

import models.AccountPreference

/**
 * Display callbacks for account preferences: showAccounts passes a whole list, showAccount and
 * showAccountDetails a single entry.
 */
interface AccountPreferencesListener {
    /**
     * Shows the accounts
     * @param accounts The accounts to show
     */
    fun showAccounts(accounts: List<AccountPreference>)

    /**
     * Closes the keyboard that a name field opened
     */
    fun hideKeyboard()

    /**
     * Shows a single account
     * @param account A single account
     */
    fun showAccount(account: AccountPreference)

    /**
     * Shows details of an account
     * @param account An account
     */
    fun showAccountDetails(account: AccountPreference)
}
