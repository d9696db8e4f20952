/*
 * Shows a saving dialog built from a layout id, then puts a saved or not-saved message into it and
 * dismisses itself after a delay, using a main-thread handler. The constructor values travel in
 * the arguments bundle, and onCreateDialog reads them back from there. onDestroy drops any
 * dismissal still pending.
 */
package dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.banking.bankinglibrary.R

/**
 * A dialog that shows [layout] while a change is saved, then says whether it was saved and closes
 * itself after the delay it is given.
 */
class SavingDialogFragment(layout: Int = 0, cancelable: Boolean = true) : DialogFragment() {
    private val handler = Handler(Looper.getMainLooper())

    init {
        // The values are kept in the arguments bundle rather than in fields, and onCreateDialog
        // reads them back from it.
        arguments = bundleOf(LAYOUT to layout, CANCELABLE to cancelable)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = requireArguments().getBoolean(CANCELABLE)
        return AlertDialog.Builder(requireContext()).setView(requireArguments().getInt(LAYOUT)).create()
    }

    fun dismissAfterSuccess(delayMillis: Int) = finish(R.string.account_preferences_saved, delayMillis)

    fun dismissAfterFailure(delayMillis: Int) = finish(R.string.account_preferences_not_saved, delayMillis)

    private fun finish(message: Int, delayMillis: Int) {
        // If the dialog is gone or its layout has no such text view, the message is skipped, but
        // the dismissal is still scheduled.
        dialog?.findViewById<TextView>(R.id.saving_dialog_text)?.setText(message)
        // The isAdded check skips a fragment that was already removed, and dismissing with state
        // loss allowed lets it close even after the host has saved its state.
        handler.postDelayed({ if (isAdded) dismissAllowingStateLoss() }, delayMillis.toLong())
    }

    override fun onDestroy() {
        // Clears the pending dismissal so that it cannot run after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private companion object {
        const val LAYOUT = "layout"
        const val CANCELABLE = "cancelable"
    }
}
