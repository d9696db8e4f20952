/*
 * Each create call builds a new AccountPreferencesStateManager; asking for a class it cannot be
 * cast to throws ClassCastException.
 */
package com.banking.settings.accountpreferences.controllers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes the preferences screen's state manager. */
class AccountPreferencesViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.cast(AccountPreferencesStateManager())!!
}
