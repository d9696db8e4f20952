/*
 * Publishes the DataMap staged in WearDataHolder under a given path as a Wearable data item. The
 * background worker blocks until the put completes, then drops the staged entry.
 */
package com.banking.bankinglibrary.wearplugin.services

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wearable.DataClient
import com.google.android.gms.wearable.DataMap
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable

internal class SendDataWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    private val dataClient: DataClient by lazy { Wearable.getDataClient(context) }

    @SuppressLint("VisibleForTests")
    override fun doWork(): Result {
        val path = inputData.getString("message_path")!!
        val dataRequest = PutDataMapRequest.create(path)

        val instance = WearDataHolder.instance
        // With nothing staged for the path, an empty item is still put.
        val dataMap = instance.dataMaps[path] ?: DataMap()
        dataRequest.dataMap.putAll(dataMap)
        val request = dataRequest.asPutDataRequest()

        Tasks.await(dataClient.putDataItem(request))
        // Two-argument remove deletes the entry only if it still maps to this same DataMap, so a
        // different map staged for the path during the put stays queued.
        instance.dataMaps.remove(path, dataMap)
        return Result.success()
    }
}
