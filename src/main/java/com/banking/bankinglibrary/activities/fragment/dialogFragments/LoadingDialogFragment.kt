package com.banking.bankinglibrary.activities.fragment.dialogFragments

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import com.banking.bankinglibrary.utils.LoadingDialogFactory
import com.banking.bankinglibrary.utils.Utils

/**
 * messageId is a string resource id. It is resolved to text only when the dialog is created. It
 * is kept in the arguments, so a fragment that Android re-creates through the no-argument
 * constructor still has it.
 */
class LoadingDialogFragment() : DialogFragment() {

    constructor(messageId: Int) : this() {
        arguments = bundleOf("messageId" to messageId)
    }

    private val messageId: Int get() = requireArguments().getInt("messageId")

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
