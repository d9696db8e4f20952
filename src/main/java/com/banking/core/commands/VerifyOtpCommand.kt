/*
 * Requests an OAuth token using an authorization header and fiId, and reports the
 * VerifyOTPResponseModel or ErrorResponse to a VerifyOtpListener. onExecute enqueues the request
 * with the command as callback, and onSuccess and onFailure log the outcome before forwarding it.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.VerifyOTPResponseModel
import logging.AppLog

class VerifyOtpCommand(
    val context: Context,
    private val postVerifyOTPCommandListener: VerifyOtpListener,
    private val authorizationHeader: String,
    private val fiId: String,
) :
    ServiceCommand<VerifyOTPResponseModel>(postVerifyOTPCommandListener, context) {
    interface VerifyOtpListener : CommandListeners.CommandListener {
        fun onVerifyOtpSuccess(model: VerifyOTPResponseModel?)

        fun onVerifyOtpFailure(errorResponse: ErrorResponse?)
    }

    public override fun onSuccess(model: VerifyOTPResponseModel?) {
        AppLog.log("VerifyOTP Response!")
        postVerifyOTPCommandListener.onVerifyOtpSuccess(model)
    }

    override fun onExecute() {
        AppLog.log("Executing the initiateOTP api")

        // Both values are fixed at construction, so a new command is needed for each different
        // header or fiId.
        api.requestOAuthToken(authorizationHeader, fiId).enqueue(this)
    }

    public override fun onFailure(errorResponse: ErrorResponse) {
        AppLog.log("VerifyOTP Error response received! : " + errorResponse.message)
        postVerifyOTPCommandListener.onVerifyOtpFailure(errorResponse)
    }
}
