package com.banking.bankinglibrary.mfa

import android.content.Context
import android.os.Message
import android.util.Base64
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.commands.VerifyOtpCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.VerifyOTPResponseModel

/** The verify-code screen's view (VerifyOTPStateManager). */
interface ProfileLinkingListener {
    fun showLoading()
    fun hideLoading()
    fun handleVerifyOTPViewModel(verifyOTPViewModel: VerifyOTPViewModel)
    fun handleError(errorResponse: ErrorResponse)
    fun handleUserLocked()
    fun handleProfileLinkingWithDisclosures(linkedProfileConsumerKey: String, linkedProfileConsumerSecret: String)
    fun handleProfileAuthenticatedSuccessfully()
    fun handleSuccessfullyLinkedProfile()
    fun handleFailedProfileLinking(errorResponse: ErrorResponse)
    fun handleFailedAccessTokenResponse(msg: Message)
    fun handleNoLinkedProfiles()
    fun clearError()
}

/** How a profile linking ended. */
sealed class ProfileLinkingEvent {
    class ProfileLinkingWithDisclosures(val consumerKey: String, val consumerSecret: String) : ProfileLinkingEvent()
    object ProfileAuthenticatedSuccessfully : ProfileLinkingEvent()
    object SuccessfullyLinkedProfile : ProfileLinkingEvent()
    class FailedProfileLinking(val errorResponse: ErrorResponse) : ProfileLinkingEvent()
    object NoLinkedProfiles : ProfileLinkingEvent()
}

/** The code was right: the access token the bank issued for it. */
class VerifyOTPViewModel(val accessToken: String?)

/** Where the verify-code screen goes next; set by its host. */
interface VerifyOTPNavigator

/**
 * Verifies a code against the challenge it was sent for: the bank's client credentials request
 * with the challenge id and the code as Basic credentials (VerifyOtpCommand).
 */
class VerifyOTPPresenter(private val context: Context, private val view: ProfileLinkingListener) :
    VerifyOtpCommand.VerifyOtpListener {

    fun verifyOTP(challengeId: String, code: String) {
        view.clearError()
        view.showLoading()
        val credentials = Base64.encodeToString("$challengeId:$code".toByteArray(), Base64.NO_WRAP)
        VerifyOtpCommand(context, this, "Basic $credentials", Utils.getStringResource(R.string.fiid)).execute()
    }

    override fun onVerifyOtpSuccess(model: VerifyOTPResponseModel?) {
        view.hideLoading()
        view.handleVerifyOTPViewModel(VerifyOTPViewModel(model?.accessToken))
    }

    override fun onVerifyOtpFailure(errorResponse: ErrorResponse?) {
        view.hideLoading()
        view.handleError(errorResponse ?: ErrorResponse(null))
    }
}
