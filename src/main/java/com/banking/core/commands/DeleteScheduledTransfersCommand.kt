/*
 * Deletes a scheduled transfer identified by subscriptionId and reports back through a
 * DeleteScheduledTransfersListener. onExecute enqueues the delete call with the command as
 * callback. onSuccess passes on the response, typed as a FeatureEvent, and onFailure passes the
 * ErrorResponse.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.ErrorResponse
import events.FeatureEvent
import logging.AppLog

class DeleteScheduledTransfersCommand(
    val context: Context,
    private val includeArchived: Boolean,
    private val subscriptionId: String,
    private val deleteScheduledTransfersCommandListener: DeleteScheduledTransfersListener,
) : ServiceCommand<FeatureEvent>(deleteScheduledTransfersCommandListener, context) {

    interface DeleteScheduledTransfersListener : CommandListeners.CommandListener {
        fun onDeleteScheduledFailure(errorResponse: ErrorResponse)
        fun onDeleteScheduledSuccess(model: FeatureEvent?)

    }

    /**
     * The model arrives nullable and is forwarded as is, so listeners must accept a null
     * FeatureEvent.
     */
    public override fun onSuccess(model: FeatureEvent?) {
        AppLog.log("Delete ScheduledTransfers Response data received!")
        deleteScheduledTransfersCommandListener.onDeleteScheduledSuccess(model)
    }

    /**
     * Each execution sends one delete for the same subscriptionId, so running the command twice
     * repeats the request.
     */
    override fun onExecute() {
        AppLog.log("Delete ScheduledTransfers Executing deleteScheduledTransfersInfo request! ")

        api.deleteScheduledTransfer(
            subscriptionId,
        ).enqueue(this)
    }

    public override fun onFailure(errorResponse: ErrorResponse) {
        AppLog
            .log("Delete ScheduledTransfers Error response received! : " + errorResponse.message)
        deleteScheduledTransfersCommandListener.onDeleteScheduledFailure(errorResponse)
    }


}
