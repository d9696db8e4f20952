/*
 * Holds the accounts widget's screen state as LiveData inside an AndroidX ViewModel, so the state
 * outlives configuration changes of its owner. Each AccountsStateListener method writes with
 * postValue, so producers may call it from any thread. Observers then receive the value on the
 * main thread, and if several posts land first, only the last is delivered. Observers read the
 * streams through the getters or the public fields. The manager also holds the AccountsInteractor,
 * which stays null until setAccountsInteractor runs.
 */
package com.banking.accounts.controllers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.models.response.ErrorResponse
import interactors.AccountsInteractor
import com.banking.accounts.models.AccountsViewModel

class AccountsStateManager : ViewModel(), AccountsStateListener {
    private var loadingFlag: Boolean? = null
    /**
     * Starts at loadingFlag, which is null, so the state has three values: null before any
     * showLoading or hideLoading, then true or false. A LiveData built with a value counts as set,
     * so new observers receive that null at once.
     */
    private val _currentLoadingState: MutableLiveData<Boolean?> by lazy { MutableLiveData(loadingFlag) }

    /**
     * resetInternalAccountsView posts true here; with no initial value, observers hear nothing
     * until the first post.
     */
    val resetInternalAccountsView : MutableLiveData<Boolean> by lazy { MutableLiveData() }

    val resetExternalAccountsView : MutableLiveData<Boolean> by lazy { MutableLiveData() }

    /**
     * lazy defers reading currentAccountsViewModel, declared below, until first access. That field
     * is never assigned in this class, so this stream starts as null, while the no-argument
     * streams emit nothing until a post.
     */
    private val _currentAccountsViewModel : MutableLiveData<AccountsViewModel?> by lazy { MutableLiveData(currentAccountsViewModel) }

    private var currentAccountsViewModel: AccountsViewModel? = null
    private val externalAccountsLiveData: MutableLiveData<AccountsResponseModel> by lazy { MutableLiveData() }



    private val externalAccountsMessageLiveData: MutableLiveData<AccountsViewModel> by lazy { MutableLiveData() }
    /**
     * Starts as null through the same lazy read of currentAccountsViewModel and is fed by
     * setCurrentAccountsRegDDText.
     */
    private val _currentAccountsRegDDTextModel: MutableLiveData<AccountsViewModel?> by lazy { MutableLiveData(currentAccountsViewModel) }



    private val _currentAccountsWidgetUtilityModel: MutableLiveData<AccountsViewModel?> by lazy { MutableLiveData(currentAccountsViewModel) }

    private val currentAccountsMessageModel : MutableLiveData<AccountsViewModel> by lazy { MutableLiveData() }
    /**
     * Both error streams start from accountsErrorResponse, which stays null in this class, so
     * error observers receive a null before any real ErrorResponse is posted.
     */
    private val _currentAccountsErrorResponseModel : MutableLiveData<ErrorResponse?> by lazy { MutableLiveData(accountsErrorResponse) }

    private val _externalAccountsErrorResponseModel: MutableLiveData<ErrorResponse?> by lazy { MutableLiveData(accountsErrorResponse) }
    private val favAccountsErrorMsgLiveData: MutableLiveData<AccountsResponseModel> by lazy { MutableLiveData() }
    /**
     * Public mutable streams for icon indexes, written by setFavAccountsFavIconIndex and
     * setOtherAccountsFavIconIndex.
     */
    val favAccountsFavIconIndex: MutableLiveData<Int> by lazy { MutableLiveData() }
    val otherAccountsFavIconIndex: MutableLiveData<Int> by lazy { MutableLiveData() }
    private val updateInternalAccountsViewLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }





    /**
     * Carries the whole favourite accounts response posted by setFavAccounts.
     */
    fun getFavAccountsErrorMsg(): MutableLiveData<AccountsResponseModel> {
        return favAccountsErrorMsgLiveData
    }

    private var accountsErrorResponse: ErrorResponse? = null
    /**
     * Null until setAccountsInteractor is called, which lets callers check whether an interactor
     * is already wired before creating one.
     */
    private var accountsInteractor: AccountsInteractor? = null
    fun getAccountsInteractor(): AccountsInteractor? {
        return accountsInteractor
    }


    override fun setFavAccountsFavIconIndex(index:Int) {
        this.favAccountsFavIconIndex.postValue(index)
    }

    fun setAccountsInteractor( accountsInteractor: AccountsInteractor?) {
        this.accountsInteractor = accountsInteractor
    }


    override fun setExternalAccounts(externalAccountsViewModel: AccountsResponseModel) {

        this.getExternalAccounts().postValue(externalAccountsViewModel)
    }

    override fun setCurrentAccountsMessage( accountsViewModel: AccountsViewModel) {

        this.getCurrentAccountsMessage().postValue(accountsViewModel)
    }

    override fun setCurrentAccountsRegDDText( accountsViewModel: AccountsViewModel) {

        this.getCurrentAccountsRegDDText().postValue(accountsViewModel)
    }



    override fun setExternalAccountsMessage(accountsViewModel: AccountsViewModel) {
        getExternalAccountsMessage().postValue(accountsViewModel)
    }

    override fun setExternalAccountsError(errorResponse : ErrorResponse) {
       getExternalAccountsErrorResponse().postValue(errorResponse)
    }

    override fun setCurrentAccountsViewModel(accountsViewModel :AccountsViewModel) {
        getCurrentAccountsViewModelLiveData().postValue(accountsViewModel)
    }

    override fun setOtherAccountsFavIconIndex(index:Int) {
        this.otherAccountsFavIconIndex.postValue(index)
    }
    override fun setCurrentAccountsWidgetUtility(accountsViewModel: AccountsViewModel) {
        getCurrentAccountsWidgetUtility().postValue(accountsViewModel)
    }




    /**
     * Always posts true, whereas setResetExternalAccountsView posts the value it is given; two
     * quick resets may reach observers as one.
     */
    override fun resetInternalAccountsView() {
        this.resetInternalAccountsView.postValue(true)
    }


    override fun setCurrentAccountsError(errorResponse :ErrorResponse) {
        getCurrentAccountsErrorResponse().postValue(errorResponse)
    }

    override fun setFavAccounts(accountsResponseModel: AccountsResponseModel) {
        this.getFavAccountsErrorMsg().postValue(accountsResponseModel)
    }

    fun getUpdateInternalAccountsView(): MutableLiveData<Boolean> {
        return  updateInternalAccountsViewLiveData
    }
    override fun updateInternalAccountsView(value: Boolean) {
        this.getUpdateInternalAccountsView().postValue(value)
    }
    override fun setResetExternalAccountsView(value: Boolean) {
        this.resetExternalAccountsView.postValue(value)
    }

    /**
     * hideLoading and showLoading post false and true to the same stream; if both are posted
     * before the main thread runs, observers see only the last one.
     */
    override fun hideLoading() {
        getLoadingState().postValue(false)
    }

    fun getCurrentAccountsErrorResponse(): MutableLiveData<ErrorResponse?> {
        return _currentAccountsErrorResponseModel
    }

    fun getCurrentAccountsMessage(): MutableLiveData<AccountsViewModel> {
        return currentAccountsMessageModel
    }

    fun getCurrentAccountsRegDDText(): MutableLiveData<AccountsViewModel?> {
        return _currentAccountsRegDDTextModel
    }

    fun getCurrentAccountsViewModelLiveData(): MutableLiveData<AccountsViewModel?> {
        return _currentAccountsViewModel
    }

    fun getCurrentAccountsWidgetUtility(): MutableLiveData<AccountsViewModel?> {
        return _currentAccountsWidgetUtilityModel
    }


    override fun showLoading() {
        getLoadingState().postValue(true)
    }

    fun getLoadingState(): MutableLiveData<Boolean?> {
        return _currentLoadingState
    }

    fun getExternalAccountsErrorResponse(): MutableLiveData<ErrorResponse?> {
        return _externalAccountsErrorResponseModel
    }

    fun getExternalAccounts(): MutableLiveData<AccountsResponseModel> {
        return externalAccountsLiveData
    }

    fun getExternalAccountsMessage(): MutableLiveData<AccountsViewModel> {
        return externalAccountsMessageLiveData
    }
}
