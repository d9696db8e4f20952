/*
 * A ViewModel that turns ProfileLinkingListener callbacks into LiveData the UI can observe: a
 * loading flag, the verify-OTP model, errors, access-token failure messages, profile-linking
 * events and a user-locked flag. Most callbacks use postValue, so they may be called from any
 * thread, and the value reaches observers later on the main thread.
 * handleFailedAccessTokenResponse sets value directly, so it must be called on the main thread.
 * The getters return the MutableLiveData objects themselves, so callers can also write to them.
 * The navigator is only stored and handed back.
 */
package com.banking.bankinglibrary.mfa

import android.os.Message
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.core.models.response.ErrorResponse
import logging.AppLog

class VerifyOTPStateManager: ViewModel(), ProfileLinkingListener {
    /**
     * These are lazy, so they take their starting value from loading, verifyOTPViewModel and
     * errorResponse at first access. Those fields are null and never reassigned here, so each of
     * these three streams starts out holding null.
     */
    private val _currentLoadingState by lazy { MutableLiveData<Boolean>(loading) }
    private val _currentVerifyOTPViewModel by lazy { MutableLiveData<VerifyOTPViewModel>(verifyOTPViewModel) }
    private val _currentErrorResponse by lazy { MutableLiveData<ErrorResponse>(errorResponse) }
    /**
     * These three have no starting value, so observers receive nothing until the first event
     * arrives.
     */
    private val accessTokenFailure by lazy { MutableLiveData<Message>() }
    private val linkProfileRequestResult by lazy { MutableLiveData<ProfileLinkingEvent>() }
    private val handleUserLockedFlow by lazy { MutableLiveData<Boolean>() }

    private var verifyOTPViewModel: VerifyOTPViewModel? = null
    private var errorResponse: ErrorResponse? = null
    private var loading: Boolean? = null

    private var navigator: VerifyOTPNavigator? = null

    fun setNavigator(navigator: VerifyOTPNavigator?) {
        this.navigator = navigator
    }


    override fun showLoading() {
        _currentLoadingState.postValue(true)
    }

    override fun handleVerifyOTPViewModel(verifyOTPViewModel: VerifyOTPViewModel) {
        _currentVerifyOTPViewModel.postValue(verifyOTPViewModel)

    }

    override fun hideLoading() {
        _currentLoadingState.postValue(false)
    }

    override fun handleError(errorResponse: ErrorResponse) {
        _currentErrorResponse.postValue(errorResponse)
    }

    override fun handleUserLocked() {
        handleUserLockedFlow.postValue(true)
    }

    override fun handleProfileLinkingWithDisclosures(linkedProfileConsumerKey: String, linkedProfileConsumerSecret: String) {
        AppLog.log("handleProfileLinkingWithDisclosures is called!")

        // All linking outcomes go through one stream, so observers tell them apart by the
        // ProfileLinkingEvent subtype.
        linkProfileRequestResult.postValue(
            ProfileLinkingEvent.ProfileLinkingWithDisclosures(linkedProfileConsumerKey, linkedProfileConsumerSecret)
        )
    }

    override fun handleProfileAuthenticatedSuccessfully() {
        AppLog.log("handleProfileAuthenticatedSuccessfully is called!")

        linkProfileRequestResult.postValue(
            ProfileLinkingEvent.ProfileAuthenticatedSuccessfully
        )
    }

    override fun handleSuccessfullyLinkedProfile() {
        AppLog.log("handleSuccessfullyLinkedProfile is called!")

        linkProfileRequestResult.postValue(
            ProfileLinkingEvent.SuccessfullyLinkedProfile
        )
    }

    override fun handleFailedProfileLinking(errorResponse: ErrorResponse) {
        AppLog.log("handleFailedProfileLinking is called!")

        linkProfileRequestResult.postValue(
            ProfileLinkingEvent.FailedProfileLinking(errorResponse)
        )
    }

    override fun handleFailedAccessTokenResponse(msg: Message) {
        AppLog.log("handleFailedAccessTokenResponse is called! msg: $msg")

        accessTokenFailure.value = msg
    }

    override fun handleNoLinkedProfiles() {
        AppLog.log("handleNoLinkedProfiles is called!")

        linkProfileRequestResult.postValue(
            ProfileLinkingEvent.NoLinkedProfiles
        )
    }

    /**
     * This returns false both when the last value was false and when none has arrived yet (null).
     * A posted value that has not yet been delivered is not seen.
     */
    fun isLoadingShown(): Boolean {
        return getLoadingState().value == true
    }

    override fun clearError() {
        // Posting null means observers of the error stream must accept a null value.
        _currentErrorResponse.postValue(null)
    }

    fun getNavigator(): VerifyOTPNavigator? {
        return navigator
    }

    fun getLoadingState(): MutableLiveData<Boolean> {
        return _currentLoadingState
    }

    fun getErrorResponseState(): MutableLiveData<ErrorResponse> {
        return _currentErrorResponse
    }

    fun getVerifyOTPViewModelState(): MutableLiveData<VerifyOTPViewModel> {
        return _currentVerifyOTPViewModel
    }
    fun getLinkProfileResultState(): MutableLiveData<ProfileLinkingEvent> {
        return linkProfileRequestResult
    }

    fun getAccessTokenFailureState(): MutableLiveData<Message> {
        return accessTokenFailure
    }

    fun getUserLockedState(): MutableLiveData<Boolean> {
        return handleUserLockedFlow
    }
}
