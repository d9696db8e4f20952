/*
 * Fetches a GliaConfig with a parameterless request and passes the result or the ErrorResponse to
 * a GliaConfigListener. The call is enqueued with the command as its callback, so onSuccess or
 * onFailure relays the response; unlike its sibling commands, this class adds no logging.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.GliaConfig

class GliaConfigCommand(private val context: Context, private val listener: GliaConfigListener) :
    ServiceCommand<GliaConfig>(listener, context) {
    interface GliaConfigListener : CommandListeners.CommandListener {
        fun onGliaConfigSuccess(config: GliaConfig?)

        fun onGliaConfigFailure(errorResponse: ErrorResponse?)
    }

    public override fun onSuccess(config: GliaConfig?) {
        if (listener != null) {
            listener.onGliaConfigSuccess(config)
        }
    }

    override fun onExecute() {
        api.getGliaConfig().enqueue(this)
    }

    public override fun onFailure(errorBody: ErrorResponse) {
        if (listener != null) {
            listener.onGliaConfigFailure(errorBody)
        }
    }
}
