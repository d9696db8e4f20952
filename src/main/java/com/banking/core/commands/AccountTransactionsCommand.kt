package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.AccountTransactionsModel
import com.banking.core.models.response.ErrorResponse
import logging.AppLog

/**
 * Requests one page of an account's transactions. params holds accountId and locationId, and the
 * page's dateRangeStart and dateRangeEnd. The listener hears of the page, then that loading ended.
 */
class AccountTransactionsCommand(
    val context: Context,
    private val params: Map<String, String?>,
    private val listener: Listener,
) : ServiceCommand<AccountTransactionsModel>(listener, context) {
    interface Listener : CommandListeners.CommandListener {
        fun onTransactionsLoaded(model: AccountTransactionsModel?)

        fun onError(errorResponse: ErrorResponse)

        fun onHistoryRefreshed()

        fun onLoadFinished()
    }

    override fun onExecute() {
        AppLog.log("Requesting transactions of account %s", params["accountId"])
        api.getAccountTransactions(
            params["accountId"].orEmpty(),
            params["locationId"].orEmpty(),
            params["dateRangeStart"].orEmpty(),
            params["dateRangeEnd"].orEmpty(),
        ).enqueue(this)
    }

    /** The page is handed over first, so the history is refreshed with it in place. */
    public override fun onSuccess(model: AccountTransactionsModel?) {
        listener.onTransactionsLoaded(model)
        listener.onHistoryRefreshed()
        listener.onLoadFinished()
    }

    public override fun onFailure(errorResponse: ErrorResponse) {
        AppLog.log("Transactions error: " + errorResponse.message)
        listener.onError(errorResponse)
        listener.onLoadFinished()
    }
}
