package com.banking.bankinglibrary.activities.fragment.dialogFragments

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

import com.banking.bankinglibrary.utils.LoadingDialogFactory
import com.banking.bankinglibrary.utils.Utils

/**
 * messageId is a string resource id. It is resolved to text only when the dialog is created.
 */
class LoadingDialogFragment(private var messageId: Int) : DialogFragment() {

    companion object {
        fun newInstance(messageId: Int): LoadingDialogFragment =
            LoadingDialogFragment(messageId)
    }

    /**
     * The dialog's look comes from the shared factory, and a new dialog is built on each call.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return LoadingDialogFactory
            .instance()
            .createLoadingDialog(
                AlertDialog.Builder(context),
                Utils.getStringResource(messageId),
                context
            )
    }
}
