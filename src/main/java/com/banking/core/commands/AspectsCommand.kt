/*
 * Fetches aspects with a parameterless request and forwards the result to an AspectsListener,
 * logging each stage. The command enqueues the call with itself as the callback, and onSuccess and
 * onFailure relay the model or error unchanged.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.AspectsResponseModel
import com.banking.core.models.response.ErrorResponse
import logging.AppLog

class AspectsCommand(
    val context: Context,
    private val getAspectsCommandListener: AspectsListener,
) : ServiceCommand<AspectsResponseModel>(getAspectsCommandListener, context) {
    interface AspectsListener : CommandListeners.CommandListener {
        fun onAspectsSuccess(accountsResponseModel: AspectsResponseModel?)

        fun onAspectsFailure(errorResponse: ErrorResponse)
    }

    /**
     * The model may be null and is passed on unchecked, so the listener must handle null.
     */
    public override fun onSuccess(model: AspectsResponseModel?) {
        AppLog.log("Aspects Accounts Response!")

        getAspectsCommandListener.onAspectsSuccess(model)
    }

    override fun onExecute() {
        AppLog.log("Executing the get Aspects execute method!")

        api.getAspects().enqueue(this)
    }

    public override fun onFailure(errorResponse: ErrorResponse) {
        AppLog.log("Aspects Error response received! : " + errorResponse.message)
        getAspectsCommandListener.onAspectsFailure(errorResponse)
    }

}
