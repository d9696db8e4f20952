/*
 * Deletes a saved recipient and reports the outcome to a DeleteSingleRecipientListener. onExecute
 * takes four values out of the queryParameter map and hands them in order to deleteRecipient. The
 * response returns through onSuccess or onFailure, which forward it to the listener.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.DeleteSingleRecipientResponseModel
import com.banking.core.models.response.ErrorResponse
import logging.AppLog

class DeleteSingleRecipientCommand(
    private val context: Context,
    private val queryParameter: Map<String, String>,
    private val deletedSingleRecipientCommandListener: DeleteSingleRecipientListener,
) : ServiceCommand<DeleteSingleRecipientResponseModel>(deletedSingleRecipientCommandListener, context) {

    companion object {}

    interface DeleteSingleRecipientListener : CommandListeners.CommandListener {
        fun onDeleteRecipientSuccess(model: DeleteSingleRecipientResponseModel?)
        fun onDeleteRecipientFailure(errorResponse: ErrorResponse)

    }

    public override fun onSuccess(model: DeleteSingleRecipientResponseModel?) {
        AppLog.log("IntraFI Response data received!")
        deletedSingleRecipientCommandListener.onDeleteRecipientSuccess(model)
    }

    override fun onExecute() {
        AppLog.log("IntraFI Executing delete Single IntraFIRecipient request! ")

        // Each value is looked up by key and converted with toString, which in Kotlin turns a
        // missing key's null into the text "null"; a map without recipientNickname therefore sends
        // "null" in that position. The four arguments are positional and must follow
        // deleteRecipient's order.
        api.deleteRecipient(
            queryParameter.get("recipientId").toString(),
            queryParameter.get("recipientAccountNumber").toString(),
            queryParameter.get("recipientNickname").toString(),
            queryParameter.get("recipientLastname").toString(),
        ).enqueue(this)
    }

    public override fun onFailure(errorResponse: ErrorResponse) {
        AppLog
            .log("IntraFI Error response received! : " + errorResponse.message)
        deletedSingleRecipientCommandListener.onDeleteRecipientFailure(errorResponse)
    }

}
