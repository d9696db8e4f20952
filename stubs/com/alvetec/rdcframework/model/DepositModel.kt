package com.alvetec.rdcframework.model

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import com.alvetec.rdcframework.activities.ImageLoadCallback

/**
 * Stand-in for the Alvetec remote-deposit framework's deposit model (the vendor's, in no file and
 * served by no registry): only what RegistrationActivity and ErrorActivity call. One model per
 * process: the registration status and terms the framework's network client last received, and the
 * images captured for the deposit's items (by member and item id), which requestImage decodes.
 */
class DepositModel private constructor() {
    enum class RDCRegistrationStatus { UNREGISTERED, REGISTERED, PENDING, DISABLED, UNKNOWN }

    var registrationStatus = RDCRegistrationStatus.UNKNOWN
    var registrationTerms: String? = null
    val images = mutableMapOf<String, DepositImage>()
    var context: Context? = null

    fun registrationMessage(): String? = registrationTerms

    /** Decodes the item's stored black-and-white image of that side; the callback gets null when there is none. */
    fun requestImage(item: DepositItem, type: DepositItem.RDCImageType, index: Int, callback: ImageLoadCallback) {
        val image = images["${item.member}/${item.itemId}"]
        val bytes = if (type == DepositItem.RDCImageType.FRONTBW) image?.imageFront else image?.imageBack
        callback.onImageLoaded(bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) })
    }

    object provider {
        fun bind(activity: Activity) {
            instance.context = activity.applicationContext
        }

        fun create(): DepositModel = instance
    }

    companion object {
        private val instance = DepositModel()

        fun getInstance(): DepositModel = instance
    }
}
