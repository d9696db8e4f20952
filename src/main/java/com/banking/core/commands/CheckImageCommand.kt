/*
 * Requests a check image and reports the result to a CheckImageListener. onExecute reads seven
 * named entries from the optional parameter map and passes them positionally to getCheckImage. The
 * response then flows back through onSuccess or onFailure to the listener.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.CheckImageResponseModel
import com.banking.core.models.response.ErrorResponse
import logging.AppLog

class CheckImageCommand(
    private val context: Context,
    private val queryParameters: Map<String, String?>?,
    private val getCheckImageCommandListener: CheckImageListener,
) : ServiceCommand<CheckImageResponseModel>(getCheckImageCommandListener, context) {

    companion object {}

    interface CheckImageListener : CommandListeners.CommandListener {
        fun onCheckImageSuccess(model: CheckImageResponseModel?)
        fun onCheckImageFailure(errorResponse: ErrorResponse)

    }

    public override fun onSuccess(model: CheckImageResponseModel?) {
        AppLog.log("Response data received!")
        getCheckImageCommandListener.onCheckImageSuccess(model)
    }

    override fun onExecute() {
        AppLog.log("Executing getCheckImageInfo request! ")

        // Arguments are positional, so their order must match getCheckImage's signature. A null
        // map or a missing key yields null for that argument; for example, a map holding only
        // checkNumber sends that value and null for the other six.
        api.getCheckImage(
            queryParameters?.get("checkImageIdentifier"),
            queryParameters?.get("dateTransaction"),
            queryParameters?.get("checkNumber"),
            queryParameters?.get("accountId"),
            queryParameters?.get("allowAccountsCall"),
            queryParameters?.get("fiId"),
            queryParameters?.get("locationId"),
        ).enqueue(this)
    }

    public override fun onFailure(errorResponse: ErrorResponse) {
        AppLog.log("Error response received! : " + errorResponse.message)
        getCheckImageCommandListener.onCheckImageFailure(errorResponse)
    }

}
