/*
 * Requests the user's scheduled transfers through BankApi and forwards the result to the Listener.
 * A success goes to onLoadSuccess with the model, and a failure goes to onLoadFailure with the
 * error.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.SubscriptionsModel
import logging.AppLog

/** Loads the user's scheduled transfers (their first page) and reports them to the listener. */
class LoadSubscriptionsCommand(
    context: Context,
    private val listener: Listener,
) : ServiceCommand<SubscriptionsModel>(listener, context) {

    interface Listener : CommandListeners.CommandListener {
        fun onLoadSuccess(value: SubscriptionsModel?)
        fun onLoadFailure(error: ErrorResponse)
    }

    override fun onExecute() {
        AppLog.log("Executing load ScheduledTransfers request!")
        // The page is fixed as "1", so this command never fetches later pages.
        api.getScheduledTransfersPage("1").enqueue(this)
    }

    /**
     * The value can be null when a successful response has no body.
     */
    override fun onSuccess(model: SubscriptionsModel?) = listener.onLoadSuccess(model)

    override fun onFailure(errorResponse: ErrorResponse) = listener.onLoadFailure(errorResponse)
}
