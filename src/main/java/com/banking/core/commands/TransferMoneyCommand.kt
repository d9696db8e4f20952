/*
 * Calls BankApi.transferMoney for a transfer between the user's own accounts and forwards the
 * TransferResponseModel or ErrorResponse to the Listener. It differs from RequestTransferCommand
 * only in the id argument it sends.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.request.TransferMoneyRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.TransferResponseModel
import logging.AppLog

/** Moves money between the user's own accounts and reports the bank's answer. */
class TransferMoneyCommand(
    context: Context,
    private val allowAccountsCall: String,
    private val transferMoneyRequestBody: TransferMoneyRequestBody,
    private val listener: Listener,
) : ServiceCommand<TransferResponseModel>(listener, context) {

    interface Listener : CommandListeners.CommandListener {
        fun onTransferResponse(model: TransferResponseModel?)
        fun onTransferError(response: ErrorResponse)
    }

    override fun onExecute() {
        AppLog.log("Executing transferMoney request!")
        // The second argument, which carries a request id in RequestTransferCommand, is always
        // empty here.
        api.transferMoney(allowAccountsCall, "", transferMoneyRequestBody).enqueue(this)
    }

    /**
     * The model can be null when a successful response has no body.
     */
    override fun onSuccess(model: TransferResponseModel?) = listener.onTransferResponse(model)

    override fun onFailure(errorResponse: ErrorResponse) = listener.onTransferError(errorResponse)
}
