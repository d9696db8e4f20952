/*
 * Enqueues BankApi.initiateOtp with the body given at construction, using this command as the
 * Retrofit callback. onSuccess or onFailure then forwards the outcome to the Listener, and nothing
 * is logged on either path.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.request.InitiateOTPRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.InitiateOTPResponseModel

/** Asks the bank to send a one-time code (BankApi.initiateOtp) and reports the outcome to the listener. */
class InitiateOTPCommand(
    context: Context,
    private val body: InitiateOTPRequestBody,
    private val listener: Listener,
) : ServiceCommand<InitiateOTPResponseModel>(listener, context) {
    interface Listener : CommandListeners.CommandListener {
        fun onInitiateOTPSuccess(model: InitiateOTPResponseModel?)

        fun onInitiateOTPError(response: ErrorResponse)
    }

    override fun onExecute() {
        // The body is sent as given; nothing here checks that it holds a phone number or an email.
        api.initiateOtp(body).enqueue(this)
    }

    /**
     * The model can be null when a successful response has no body.
     */
    override fun onSuccess(model: InitiateOTPResponseModel?) = listener.onInitiateOTPSuccess(model)

    override fun onFailure(errorResponse: ErrorResponse) = listener.onInitiateOTPError(errorResponse)
}
