package com.banking.bankinglibrary.mfa

import com.banking.core.models.request.InitiateOTPRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.InitiateOTPResponseModel

/** Sends a request for a one-time code (InitiateOTPInteractor). */
interface InitiateOTPContract {
    fun initiateOTP(initiateOTPRequestBody: InitiateOTPRequestBody)
}

/** What the add/edit contact screen shows of a code request (InitiateOTPStateManager). */
interface InitiateOTPView {
    fun showLoading()

    fun hideLoading()

    fun showError(errorResponse: ErrorResponse)

    fun setInitiateOTPViewModel(initiateOTPViewModel: InitiateOTPViewModel)
}

/** A code was sent: the challenge to verify it against, and how and where it went. */
class InitiateOTPViewModel(val challengeId: String, val deliveryMethod: String?, val destination: String?)

/** Hands the interactor's outcomes to the view. */
class InitiateOTPPresenter(private val view: InitiateOTPView) {
    fun showLoading() = view.showLoading()

    fun hideLoading() = view.hideLoading()

    fun onOTPInitiated(model: InitiateOTPResponseModel) =
        view.setInitiateOTPViewModel(InitiateOTPViewModel(model.challengeId.orEmpty(), model.deliveryMethod, model.destination))

    fun handleError(errorResponse: ErrorResponse) = view.showError(errorResponse)
}
