package com.alvetec.rdcframework.model

import android.content.Context
import android.text.TextUtils
import com.alvetec.rdcframework.R

/**
 * Stand-in for the Alvetec remote-deposit framework's image-error texts (the vendor's, in no file and
 * served by no registry): only what ErrorActivity calls. An error is one finding of the image
 * analysis as DepositItem keeps it, "caution:<text>" (a warning) or "stop:<text>" (an error); the
 * vendor's own message table is not here, so the message is the finding's text.
 */
object ErrorMessageHelper {
    fun isCaution(error: String): Boolean = error.startsWith("caution:")

    fun getTitle(context: Context, isFront: Boolean, error: String): String =
        context.getString(if (isCaution(error)) R.string.rdc_warning else R.string.rdc_error)

    fun getMessage(context: Context, item: DepositItem, isFront: Boolean, error: String): String =
        TextUtils.htmlEncode(error.substringAfter(':'))
}
