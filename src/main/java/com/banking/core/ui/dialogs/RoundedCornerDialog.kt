package com.banking.core.ui.dialogs

import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import listener.DialogListener

/** A dialog that tells its host (the listener, set again after recreation) when it is cancelled. */
open class RoundedCornerDialog : DialogFragment() {
    private var dialogListener: DialogListener? = null

    fun setDialogListener(listener: DialogListener) {
        dialogListener = listener
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dialogListener?.onDialogCancelled(0)
    }
}
