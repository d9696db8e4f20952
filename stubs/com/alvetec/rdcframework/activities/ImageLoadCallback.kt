package com.alvetec.rdcframework.activities

import android.graphics.Bitmap
import android.widget.ImageView

/**
 * Stand-in for the Alvetec remote-deposit framework's image callback (the vendor's, in no file and
 * served by no registry): what ErrorActivity builds and DepositModel.requestImage answers. A
 * decoded image is shown in the view; none leaves the view as it was.
 */
class ImageLoadCallback(private val imageView: ImageView) {
    fun onImageLoaded(bitmap: Bitmap?) {
        bitmap?.let { imageView.setImageBitmap(it) }
    }
}
