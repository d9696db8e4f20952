/*
 * Updates a scheduled transfer by sending a ScheduleTransferRequestBody and reports the resulting
 * SubscriptionsModel or ErrorResponse to a PutScheduledTransfersListener. onExecute enqueues the
 * update with the command as callback, and onSuccess and onFailure log the outcome before
 * forwarding it.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.request.ScheduleTransferRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.SubscriptionsModel
import logging.AppLog

class PutScheduledTransfersCommand(
    private val context: Context,
    private val scheduleTransferRequestBody: ScheduleTransferRequestBody,
    private val putScheduleTransfersCommandListener: PutScheduledTransfersListener,
) : ServiceCommand<SubscriptionsModel>(putScheduleTransfersCommandListener, context) {


    override fun onSuccess(model: SubscriptionsModel?) {
        AppLog.log("Put ScheduledTransfers Response data received!")
        putScheduleTransfersCommandListener.onScheduledTransfersSuccess(model)
    }

    override fun onExecute() {
        AppLog.log("Put ScheduledTransfers Executing putScheduledTransfersInfo request! ")

        // The first argument is always the literal string "true", so callers cannot vary it; only
        // the request body changes between executions.
        api.updateScheduledTransfer(
            "true",
            scheduleTransferRequestBody
        ).enqueue(this)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        AppLog
            .log("Put ScheduledTransfers Error response received! : " + errorResponse.message)
        putScheduleTransfersCommandListener.onScheduledTransfersFailure(errorResponse)
    }

    /**
     * The success callback receives a nullable model and must cope with null.
     */
    interface PutScheduledTransfersListener : CommandListeners.CommandListener {
        fun onScheduledTransfersFailure(errorResponse: ErrorResponse)
        fun onScheduledTransfersSuccess(model: SubscriptionsModel?)

    }

}
