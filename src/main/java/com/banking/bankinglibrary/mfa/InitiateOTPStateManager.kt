/*
 * Receives OTP-initiation callbacks through InitiateOTPView and republishes each one as LiveData.
 * As a ViewModel, it keeps those values across configuration changes. Every update goes through
 * postValue, so callbacks may arrive on any thread and reach observers later on the main thread.
 */
package com.banking.bankinglibrary.mfa

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.banking.core.models.response.ErrorResponse

class InitiateOTPStateManager : ViewModel(), InitiateOTPView {

    /**
     * These fields are never reassigned and only seed the LiveData below, so each LiveData starts
     * out holding null.
     */
    private var loading: Boolean? = null
    private var errorResponse: ErrorResponse? = null
    private var initiateOTPViewModel: InitiateOTPViewModel? = null
    val currentLoadingState: MutableLiveData<Boolean> by lazy {
        MutableLiveData(
            loading
        )
    }

    val currentInitiateOTPViewModel: MutableLiveData<InitiateOTPViewModel?> by lazy {
        MutableLiveData(
            initiateOTPViewModel
        )
    }

    var listener: InitiateOTPContract? = null

    val currentErrorResponse: MutableLiveData<ErrorResponse?> by lazy {
        MutableLiveData(
            errorResponse
        )
    }


    override fun showLoading() {
        currentLoadingState.postValue(true)
    }

    override fun hideLoading() {
        currentLoadingState.postValue(false)
    }

    /**
     * A posted error stays held until clearError, so a new observer also receives it.
     */
    override fun showError(errorResponse: ErrorResponse) {
        currentErrorResponse.postValue(errorResponse)
    }

    override fun setInitiateOTPViewModel(initiateOTPViewModel: InitiateOTPViewModel) {
        currentInitiateOTPViewModel.postValue(initiateOTPViewModel)
    }

    fun clearError() {
        currentErrorResponse.postValue(null)
    }

    /**
     * This reads the applied value, not a pending post. Right after showLoading runs off the main
     * thread, it can still return false, and the initial null also maps to false.
     */
    fun isLoading(): Boolean {
        return currentLoadingState.value ?: false
    }
}
