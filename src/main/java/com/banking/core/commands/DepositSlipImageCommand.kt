/*
 * Requests a deposit slip image and hands the result to a DepositSlipImageListener. It mirrors the
 * check image flow: onExecute reads six named entries from an optional parameter map and passes
 * them positionally to getDepositSlipImage. The response comes back through onSuccess or onFailure
 * to the listener.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.DepositSlipImageResponseModel
import com.banking.core.models.response.ErrorResponse
import logging.AppLog

class DepositSlipImageCommand(
    private val context: Context,
    private val queryParameters: Map<String, String?>?,
    private val getDepositSlipImageCommandListener: DepositSlipImageListener,
) : ServiceCommand<DepositSlipImageResponseModel>(getDepositSlipImageCommandListener, context) {

    companion object {}

    interface DepositSlipImageListener : CommandListeners.CommandListener {
        fun onDepositSlipImageSuccess(model: DepositSlipImageResponseModel?)
        fun onDepositSlipImageFailure(errorResponse: ErrorResponse)

    }

    public override fun onSuccess(model: DepositSlipImageResponseModel?) {
        AppLog.log("Response data received!")
        getDepositSlipImageCommandListener.onDepositSlipImageSuccess(model)
    }

    override fun onExecute() {
        AppLog.log("Executing getCheckImageInfo request! ")

        // A null map or an absent key becomes a null argument. Unlike the check image request
        // there is no checkNumber, and depositSlipIdentifier takes the first position; the order
        // must match getDepositSlipImage.
        api.getDepositSlipImage(
            queryParameters?.get("depositSlipIdentifier"),
            queryParameters?.get("dateTransaction"),
            queryParameters?.get("accountId"),
            queryParameters?.get("allowAccountsCall"),
            queryParameters?.get("fiId"),
            queryParameters?.get("locationId"),
        ).enqueue(this)
    }

    public override fun onFailure(errorResponse: ErrorResponse) {
        AppLog.log("Error response received! : " + errorResponse.message)
        getDepositSlipImageCommandListener.onDepositSlipImageFailure(errorResponse)
    }

}
