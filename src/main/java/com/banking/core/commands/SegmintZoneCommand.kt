package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.SegmintZoneResponseModel
import logging.AppLog

/**
 * Requests the offers of a Segmint zone, at most maxOffersCount of them (no limit when null). The
 * offers come as data, not as a redirect to the offers page.
 */
class SegmintZoneCommand(
    val context: Context,
    private val zoneId: String,
    private val maxOffersCount: Int?,
    private val callback: Callback,
) : ServiceCommand<SegmintZoneResponseModel>(callback, context) {
    interface Callback : CommandListeners.CommandListener {
        fun onZoneLoaded(response: SegmintZoneResponseModel?)

        fun onZoneError(errorResponse: ErrorResponse)
    }

    override fun onExecute() {
        AppLog.log("Requesting Segmint zone %s", zoneId)
        api.getSegminZone("false", zoneId, maxOffersCount).enqueue(this)
    }

    public override fun onSuccess(model: SegmintZoneResponseModel?) {
        callback.onZoneLoaded(model)
    }

    public override fun onFailure(errorResponse: ErrorResponse) {
        AppLog.log("Segmint zone error: " + errorResponse.message)
        callback.onZoneError(errorResponse)
    }
}
