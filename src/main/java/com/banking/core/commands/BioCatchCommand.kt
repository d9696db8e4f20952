/*
 * Sends one request through BankApi.submitBioCatchFee with an empty BioCatchRequestBody. The call
 * is enqueued with this command as its Retrofit callback, so the answer returns through onSuccess
 * or onFailure, which pass it on to the caller's Callback.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.request.BioCatchRequestBody
import com.banking.core.models.response.BioCatchResponseModel
import com.banking.core.models.response.ErrorResponse
import logging.AppLog

/**
 * Tells the bank that BioCatch monitors this session, through the fee path that BankApi's
 * submitBioCatchFee names.
 */
class BioCatchCommand(
    val context: Context,
    private val callback: Callback,
) : ServiceCommand<BioCatchResponseModel>(callback, context) {
    /**
     * These callbacks share their names with the command's own overrides but are separate; the
     * command forwards to them.
     */
    interface Callback : CommandListeners.CommandListener {
        fun onSuccess(model: BioCatchResponseModel?)

        fun onFailure(errorResponse: ErrorResponse)
    }

    override fun onExecute() {
        AppLog.log("Executing the BioCatch session request")
        // Both leading arguments are fixed text, and the body carries no fields.
        api.submitBioCatchFee("false", "biocatch", BioCatchRequestBody()).enqueue(this)
    }

    public override fun onSuccess(model: BioCatchResponseModel?) {
        callback.onSuccess(model)
    }

    public override fun onFailure(errorResponse: ErrorResponse) {
        AppLog.log("BioCatch Error response received! : " + errorResponse.message)
        // The error is logged before the callback runs.
        callback.onFailure(errorResponse)
    }
}
