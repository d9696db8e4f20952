/*
 * Declares the callbacks that push accounts data, messages, errors, favourite icon indexes, view
 * reset flags and loading state into the accounts screen state. AccountsStateManager implements
 * every method by posting the argument, or a fixed true or false, to a LiveData. Callers therefore
 * never touch the LiveData objects themselves.
 */
package com.banking.accounts.controllers

import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.models.response.ErrorResponse
import com.banking.accounts.models.AccountsViewModel

interface AccountsStateListener {
    fun setFavAccounts(accounts: AccountsResponseModel)
    fun updateInternalAccountsView(value: Boolean)
    fun resetInternalAccountsView()
    fun setExternalAccounts(externalAccounts: AccountsResponseModel)
    fun setCurrentAccountsMessage(message: AccountsViewModel)
    fun setCurrentAccountsError(errorResponse: ErrorResponse)
    fun setCurrentAccountsRegDDText(registeredReason: AccountsViewModel)
    fun setExternalAccountsMessage(message: AccountsViewModel)
    fun setExternalAccountsError(errorResponse: ErrorResponse)
    fun setCurrentAccountsViewModel(value: AccountsViewModel)
    fun setFavAccountsFavIconIndex(favIconIndex: Int)
    fun setOtherAccountsFavIconIndex(favIconIndex: Int)
    fun setCurrentAccountsWidgetUtility(utility: AccountsViewModel)
    fun showLoading()
    fun hideLoading()
    fun setResetExternalAccountsView(value :Boolean)

}
