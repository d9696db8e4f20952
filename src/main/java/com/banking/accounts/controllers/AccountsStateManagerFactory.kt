/*
 * Makes the accounts state manager for ViewModelProvider; modelClass.cast throws
 * ClassCastException when another ViewModel class is requested.
 */
package com.banking.accounts.controllers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes the accounts widget's state manager. */
class AccountsStateManagerFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.cast(AccountsStateManager())!!
}
