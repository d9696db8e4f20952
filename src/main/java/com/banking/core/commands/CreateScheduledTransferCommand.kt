/*
 * Posts a new scheduled transfer through BankApi.createScheduledTransfer and answers with the
 * resulting subscriptions. It reuses PutScheduledTransfersCommand's listener, so creating and
 * updating share one set of callbacks.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.request.ScheduleTransferRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.SubscriptionsModel
import logging.AppLog

/** Schedules a new transfer and reports the user's scheduled transfers after it. */
class CreateScheduledTransferCommand(
    context: Context,
    private val body: ScheduleTransferRequestBody,
    private val listener: PutScheduledTransfersCommand.PutScheduledTransfersListener,
) : ServiceCommand<SubscriptionsModel>(listener, context) {

    override fun onExecute() {
        AppLog.log("Executing create ScheduledTransfer request!")
        // The first argument is fixed as "true".
        api.createScheduledTransfer("true", body).enqueue(this)
    }

    /**
     * The model can be null when a successful response has no body.
     */
    override fun onSuccess(model: SubscriptionsModel?) = listener.onScheduledTransfersSuccess(model)

    override fun onFailure(errorResponse: ErrorResponse) = listener.onScheduledTransfersFailure(errorResponse)
}
