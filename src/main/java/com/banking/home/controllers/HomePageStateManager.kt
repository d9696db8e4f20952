/*
 * Keeps home page state in a ViewModel and turns HomePageCallbacks events into LiveData updates.
 * Each callback posts its argument to one LiveData: aspects, error, header or loading. Observers
 * reach these through the getters, each of which returns the same mutable instance on every call.
 */
package com.banking.home.controllers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.core.models.response.AspectsResponseModel
import com.banking.core.models.response.ErrorResponse
import header.HeaderModel
import state.StateListener
import toolbar.ToolbarState

class HomePageStateManager : ViewModel(), HomePageCallbacks {

    /**
     * Lazy, so isLoading is read only on first access; later changes to isLoading are not copied
     * into this LiveData.
     */
    private val currentLoadingState: MutableLiveData<Boolean> by lazy {
        MutableLiveData(
            isLoading
        )
    }
    var isLoading: Boolean = false
        private set
    private val currentHeaderModel: MutableLiveData<HeaderModel?> by lazy {
        MutableLiveData(
            headerModel
        )
    }
    /**
     * Starts with no value, so observers receive nothing until onLoadFailed posts an error.
     */
    private val currentErrorModel: MutableLiveData<ErrorResponse> by lazy {
        MutableLiveData()
    }
    private val currentAspectsModel: MutableLiveData<AspectsResponseModel?> by lazy {
        MutableLiveData(
            aspectsResponse
        )
    }
    var toolbarState: ToolbarState? = null
    var stateListener: StateListener? = null
    private var headerModel: HeaderModel? = null
    private var aspectsResponse: AspectsResponseModel? = null

    var isAccountsLoading: Boolean = false

    fun getAspectsLiveData(): MutableLiveData<AspectsResponseModel?> {
        return currentAspectsModel
    }

    fun getErrorLiveData(): MutableLiveData<ErrorResponse> {
        return currentErrorModel
    }

    fun getHeaderLiveData(): MutableLiveData<HeaderModel?> {
        return currentHeaderModel
    }

    fun getLoadingLiveData(): MutableLiveData<Boolean> {
        return currentLoadingState
    }

    /**
     * postValue hands the value to the main thread, so these callbacks may run on any thread; if
     * several posts arrive before it runs, only the last is delivered.
     */
    override fun onAspectsLoaded(aspectsResponseModel: AspectsResponseModel) {
        getAspectsLiveData().postValue(aspectsResponseModel)
    }

    override fun onLoadFailed(errorResponse: ErrorResponse) {
        getErrorLiveData().postValue(errorResponse)
    }

    override fun onStateUpdated(viewModel: HeaderModel) {
        getHeaderLiveData().postValue(viewModel)
    }

    override fun onReady() {
        getLoadingLiveData().postValue(true)
    }
}
