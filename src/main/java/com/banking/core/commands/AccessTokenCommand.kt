/*
 * Runs a parameterless token verification request and relays its outcome to an
 * AccessTokenListener. onExecute enqueues the call with the command itself as the callback, so the
 * response comes back through onSuccess or onFailure, and each forwards it to the matching
 * listener method.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.VerifyTokenResponseModel

class AccessTokenCommand(
    val context: Context,
    private val accessTokenCommandListener: AccessTokenListener,
) :
    ServiceCommand<VerifyTokenResponseModel>(accessTokenCommandListener, context) {
    interface AccessTokenListener : CommandListeners.CommandListener {
        fun onAccessTokenSuccess(model: VerifyTokenResponseModel?)

        fun onAccessTokenFailure(errorResponse: ErrorResponse?)
    }

    public override fun onSuccess(model: VerifyTokenResponseModel?) {
        accessTokenCommandListener.onAccessTokenSuccess(model)
    }

    override fun onExecute() {
        api.verifyToken().enqueue(this)
    }

    public override fun onFailure(errorResponse: ErrorResponse) {
        accessTokenCommandListener.onAccessTokenFailure(errorResponse)
    }
}
