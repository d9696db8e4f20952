/*
 * Sends a transfer through BankApi.transferMoney, the call TransferMoneyCommand also uses, but
 * with the caller's requestId instead of an empty one. The answer goes to
 * onRequestTransferResponse, and an error goes to onRequestTransferError.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.request.TransferMoneyRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.TransferResponseModel
import logging.AppLog

/** A transfer that is not internal, sent with its request id, so the bank makes it once however often it is sent. */
class RequestTransferCommand(
    context: Context,
    private val allowAccountsCall: String,
    private val requestId: String,
    private val transferMoneyRequestBody: TransferMoneyRequestBody,
    private val listener: Listener,
) : ServiceCommand<TransferResponseModel>(listener, context) {

    interface Listener : CommandListeners.CommandListener {
        fun onRequestTransferResponse(model: TransferResponseModel?)
        fun onRequestTransferError(response: ErrorResponse)
    }

    override fun onExecute() {
        AppLog.log("Executing requestTransfer request!")
        // A resend of the same transfer needs the same requestId, while each new transfer needs a
        // new one; allowAccountsCall passes through unchanged.
        api.transferMoney(allowAccountsCall, requestId, transferMoneyRequestBody).enqueue(this)
    }

    override fun onSuccess(model: TransferResponseModel?) = listener.onRequestTransferResponse(model)

    /**
     * Errors reach the listener without being logged here.
     */
    override fun onFailure(errorResponse: ErrorResponse) = listener.onRequestTransferError(errorResponse)
}
