/*
 * Acts as a ViewModel that receives state callbacks for the account preferences screen and
 * republishes each one as LiveData for the screen to observe. Every callback uses postValue, so it
 * may be called off the main thread, and observers receive the value on the main thread. Several
 * posts made before the main thread runs collapse to the last value. It also keeps the presenter,
 * which lets AccountPreferencesBinder reuse it across configuration changes instead of building
 * and loading a new one.
 */
package com.banking.settings.accountpreferences.controllers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import models.AccountError
import models.AccountsData
import models.AccountsSummary
import presenters.AccountPreferencesPresenter

class AccountPreferencesStateManager : ViewModel(), AccountPreferencesStateListener {

    /**
     * Each private backing var serves only as the initial value of its lazily created LiveData;
     * the shown code never assigns them afterwards, so the current state lives in the LiveData
     * rather than in these vars.
     */
    private var loadingState = false
    private val _currentLoadingState by lazy { MutableLiveData<Boolean>(loadingState) }

    private var externalAccountsLoading = false
    private val _externalAccountsLoadingState by lazy { MutableLiveData<Boolean>(externalAccountsLoading) }

    private var savingState: Int = 0
    private val _currentSavingState by lazy { MutableLiveData<Int>(savingState) }

    /**
     * Null means no editing decision has been posted yet, which is distinct from the false posted
     * by disableEditing.
     */
    private var editEnabled: Boolean? = null
    private val _currentEditState by lazy { MutableLiveData<Boolean?>(editEnabled) }

    private var accountsViewModel: AccountsData? = null
    private val _currentAccountsViewModel by lazy { MutableLiveData<AccountsData?>(accountsViewModel) }

    private var external_accounts: AccountsData? = null
    private val _externalAccountsLiveData by lazy { MutableLiveData<AccountsData?>(external_accounts) }

    private var localizationViewModel: AccountsSummary? = null
    private val _currentLocalizationViewModel by lazy { MutableLiveData<AccountsSummary?>(localizationViewModel) }

    private var updatePreferenceModelId: String? = null
    private val _currentUpdatePreferenceModelID by lazy { MutableLiveData<String?>(updatePreferenceModelId) }

    private var editButtonEnabled = false
    private val _editButtonState by lazy { MutableLiveData<Boolean>(editButtonEnabled) }

    private var externalAccountError: AccountError? = null
    private val _externalAccountErrorLiveData by lazy { MutableLiveData<AccountError?>(externalAccountError) }

    private var showExternalAccountError: Boolean? = null
    private val _showOrHideExternalAccountError by lazy { MutableLiveData<Boolean?>(showExternalAccountError) }

    private var showInternalAccountError: Boolean? = null
    private val _showOrHideInternalAccountError by lazy { MutableLiveData<Boolean?>(showInternalAccountError) }

    private var configError: AccountError? = null
    private val _configErrorLiveData by lazy { MutableLiveData<AccountError?>(configError) }

    private var internalAccountError: AccountError? = null
    private val _internalAccountErrorLiveData by lazy { MutableLiveData<AccountError?>(internalAccountError) }

    /**
     * Kept here rather than in the controller so it survives configuration changes; the binder
     * treats null as not yet wired.
     */
    private var preferencesPresenter: AccountPreferencesPresenter? = null

    override fun showAccounts(viewModel: AccountsData?) {
        accountsLiveData.postValue(viewModel)
    }

    override fun showConfigError(viewModel: AccountError) {
        configErrorLiveData.postValue(viewModel)
    }

    override fun setEditButtonEnabled(enabled: Boolean) {
        editButtonState.postValue(enabled)
    }

    override fun showExternalAccountError(viewModel: AccountError) {
        externalAccountErrorLiveData.postValue(viewModel)
    }

    /**
     * The parameter shadows the private savingState field, so only the LiveData changes and the
     * field keeps its initial 0.
     */
    override fun setSavingState(savingState: Int) {
        currentSavingState.postValue(savingState)
    }

    override fun showInternalAccountError(viewModel: AccountError) {
        internalAccountErrorLiveData.postValue(viewModel)
    }

    override fun showExternalAccounts(viewModel: AccountsData?) {
        externalAccountsLiveData.postValue(viewModel)
    }

    /**
     * showLoading and hideLoading drive the same LiveData, so the later call wins; a pair posted
     * back to back may reach observers as only the final value.
     */
    override fun showLoading() {
        currentLoadingState.postValue(true)
    }

    override fun hideLoading() {
        currentLoadingState.postValue(false)
    }

    override fun setUpdatePreferenceModelId(modelId: String) {
        currentUpdatePreferenceModelId.postValue(modelId)
    }

    /**
     * Only ever posts true, to one of the two visibility flags; hideAllErrors is the one place
     * that posts false, and it clears both at once.
     */
    override fun showAccountErrorVisibility(isExternal: Boolean) {
        if (isExternal) {
            _showOrHideExternalAccountError.postValue(true)
        } else {
            _showOrHideInternalAccountError.postValue(true)
        }
    }

    override fun enableEditing() {
        _currentEditState.postValue(true)
    }

    override fun setLocalizationViewModel(localizationViewModel: AccountsSummary) {
        _currentLocalizationViewModel.postValue(localizationViewModel)
    }

    override fun hideExternalAccountsLoading() {
        externalAccountsLoadingState.postValue(false)
    }

    override fun showExternalAccountsLoading() {
        externalAccountsLoadingState.postValue(true)
    }

    override fun disableEditing() {
        _currentEditState.postValue(false)
    }

    override fun hideAllErrors() {
        _showOrHideExternalAccountError.postValue(false)
        _showOrHideInternalAccountError.postValue(false)
    }

    /**
     * The public getters return the MutableLiveData itself, so observers can also post or set
     * values; the first access through a getter creates the lazy LiveData.
     */
    val accountsLiveData: MutableLiveData<AccountsData?>
        get() = _currentAccountsViewModel

    val configErrorLiveData: MutableLiveData<AccountError?>
        get() = _configErrorLiveData

    val editState: MutableLiveData<Boolean?>
        get() = _currentEditState

    val currentLoadingState: MutableLiveData<Boolean>
        get() = _currentLoadingState

    val accountsLocalizationViewModel: MutableLiveData<AccountsSummary?>
        get() = _currentLocalizationViewModel

    val currentSavingState: MutableLiveData<Int>
        get() = _currentSavingState

    val currentUpdatePreferenceModelId: MutableLiveData<String?>
        get() = _currentUpdatePreferenceModelID

    val editButtonState: MutableLiveData<Boolean>
        get() = _editButtonState

    val externalAccountErrorLiveData: MutableLiveData<AccountError?>
        get() = _externalAccountErrorLiveData

    val externalAccountsLiveData: MutableLiveData<AccountsData?>
        get() = _externalAccountsLiveData

    val externalAccountsLoadingState: MutableLiveData<Boolean>
        get() = _externalAccountsLoadingState

    val internalAccountErrorLiveData: MutableLiveData<AccountError?>
        get() = _internalAccountErrorLiveData

    val showExternalAccountErrorLiveData: MutableLiveData<Boolean?>
        get() = _showOrHideExternalAccountError

    val showInternalAccountErrorLiveData: MutableLiveData<Boolean?>
        get() = _showOrHideInternalAccountError

    /**
     * Read and written by AccountPreferencesBinder.bind, which uses a null result to decide
     * whether to build and load a presenter.
     */
    fun getPreferencesPresenter(): AccountPreferencesPresenter? {
        return preferencesPresenter
    }

    fun setPreferencesPresenter(presenter: AccountPreferencesPresenter?) {
        preferencesPresenter = presenter
    }
}
