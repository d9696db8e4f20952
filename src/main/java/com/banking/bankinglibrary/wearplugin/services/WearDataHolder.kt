package com.banking.bankinglibrary.wearplugin.services

import com.google.android.gms.wearable.DataMap

/**
 * The payload of the next data item for the watch: WearDataSync stores the balance or transaction
 * answer here before it queues SendDataWorker, which sends it and then empties it.
 */
class WearDataHolder {

    var dataMap = DataMap()

    fun store(dataMap: DataMap) {
        this.dataMap = dataMap
    }

    companion object {
        val instance = WearDataHolder()
    }
}
