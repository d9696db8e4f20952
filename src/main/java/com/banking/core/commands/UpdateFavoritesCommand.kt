/*
 * Sends an account favorites update and notifies an UpdateFavoritesListener. onExecute enqueues
 * the request with the command as callback. On success the EmptyResponseModel is dropped and the
 * listener gets a bare onFavoritesUpdated call, while on failure it receives the ErrorResponse.
 * The class is internal to its module.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.request.AccountPreferencesUpdateFavoritesRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.accountpreferences.EmptyResponseModel
import logging.AppLog

internal class UpdateFavoritesCommand(
    private val context: Context,
    private val updateRequestBody: AccountPreferencesUpdateFavoritesRequestBody,
    private val putFavoritesUpdateCommandListener: UpdateFavoritesListener,
) : ServiceCommand<EmptyResponseModel>(putFavoritesUpdateCommandListener, context) {

    interface UpdateFavoritesListener : CommandListeners.CommandListener {
        fun onFavoritesUpdated()

        fun onFavoritesUpdateFailure(errorResponse: ErrorResponse)
    }

    /**
     * The model is not read, so even a null body counts as success.
     */
    override fun onSuccess(model: EmptyResponseModel?) {
        AppLog.log("Update account preferences nickname succeeded.")
        putFavoritesUpdateCommandListener.onFavoritesUpdated()
    }

    override fun onExecute() {
        AppLog.log("Executing PUT account preferences nickname update request")

        api.updateAccountFavorites(updateRequestBody).enqueue(this)
    }


    override fun onFailure(errorResponse: ErrorResponse) {
        AppLog
            .log("Update account preference visibility response error: " + errorResponse.message)
        putFavoritesUpdateCommandListener.onFavoritesUpdateFailure(errorResponse)
    }
}
