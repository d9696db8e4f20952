/*
 * Sends the byte payload from the work input, on the given path, to every reachable node that
 * advertises the wear capability, waiting on each send in turn. Any exception is logged and the
 * worker still returns success, so WorkManager does not retry a failed send.
 */
package com.banking.bankinglibrary.wearplugin.services

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wearable.CapabilityClient
import com.google.android.gms.wearable.MessageClient
import com.google.android.gms.wearable.Wearable
import logging.AppLog

internal class SendMessageWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    private val messageClient: MessageClient by lazy { Wearable.getMessageClient(context) }

    private val capabilityClient: CapabilityClient by lazy { Wearable.getCapabilityClient(context) }

    override fun doWork(): Result {
        try {
            // A missing path becomes the text "null" rather than failing.
            val path = inputData.getString("message_path").toString()
            val data = inputData.getByteArray("message_data")
            AppLog.log("Message path : $path")

            val capabilityInfo = Tasks.await(
                capabilityClient.getCapability("ncr_banking_wear_capability", CapabilityClient.FILTER_REACHABLE)
            )
            val nodes = capabilityInfo.nodes
            AppLog.log("Number of Nodes/Watches connected: " + nodes.size)

            // Sends run one after another; if one throws, the catch skips the remaining nodes.
            nodes.map {
                Tasks.await(messageClient.sendMessage(it.id, path, data))
            }
        } catch (exception: Exception) {
            AppLog.log("Sending message to wear failed: $exception")
        }
        return Result.success()
    }
}
