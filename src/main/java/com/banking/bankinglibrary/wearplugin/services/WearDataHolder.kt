package com.banking.bankinglibrary.wearplugin.services

import com.google.android.gms.wearable.DataMap
import java.util.concurrent.ConcurrentHashMap

/**
 * The payloads of the next data items for the watch, by path: WearDataSync stores the balance or
 * transaction answer here before it queues SendDataWorker, which sends that path's and then drops it.
 */
class WearDataHolder {

    val dataMaps = ConcurrentHashMap<String, DataMap>()

    fun store(path: String, dataMap: DataMap) {
        dataMaps[path] = dataMap
    }

    companion object {
        val instance = WearDataHolder()
    }
}
