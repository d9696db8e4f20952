/*
 * Calls through which the account-preferences logic drives the screen: account lists and their
 * errors, loading and saving state, editing on or off, and the localized texts.
 */
package com.banking.settings.accountpreferences.controllers

import models.AccountError
import models.AccountsData
import models.AccountsSummary

/**
 * Implemented by AccountPreferencesStateManager, which posts each call to LiveData, so callers
 * need not be on the main thread.
 */
interface AccountPreferencesStateListener {
    fun showAccounts(viewModel: AccountsData?)
    fun setEditButtonEnabled(enabled: Boolean)
    fun showExternalAccountError(viewModel: AccountError)
    fun showConfigError(viewModel: AccountError)
    fun setSavingState(savingState: Int)
    fun showInternalAccountError(viewModel: AccountError)
    fun showExternalAccounts(viewModel: AccountsData?)
    /**
     * showLoading and hideLoading cover the whole screen; the external accounts have their own
     * loading pair.
     */
    fun showLoading()
    fun hideLoading()
    fun setUpdatePreferenceModelId(modelId: String)
    fun showAccountErrorVisibility(isExternal: Boolean)
    fun enableEditing()
    fun setLocalizationViewModel(localizationViewModel: AccountsSummary)
    fun hideExternalAccountsLoading()
    fun showExternalAccountsLoading()
    fun disableEditing()
    fun hideAllErrors()
}
