package com.banking.bankinglibrary.activities.fragment.dialogFragments

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.events.DialogConfirmationEvent
import com.banking.bankinglibrary.events.DialogRejectionEvent
import com.banking.bankinglibrary.events.ExitToLoginScreenEvent

import org.greenrobot.eventbus.EventBus

/**
 * An alert shown as a dialog fragment: a title, a message and up to two buttons. Every button
 * closes it; a button given an event posts it on the event bus first. Texts and request codes are
 * kept in the arguments, so the alert survives the activity being recreated.
 */
class AlertDialogFragment : DialogFragment() {

    class Builder(private val message: String?) {
        private val arguments = bundleOf(MESSAGE to message)

        fun setTitle(title: String?): Builder = apply { arguments.putString(TITLE, title) }

        fun setPositiveButton(label: String?, event: DialogConfirmationEvent?): Builder = apply {
            arguments.putString(POSITIVE, label)
            event?.let { arguments.putInt(POSITIVE_CODE, it.requestCode) }
        }

        fun setNegativeButton(label: String?, event: DialogRejectionEvent?): Builder = apply {
            arguments.putString(NEGATIVE, label)
            event?.let { arguments.putInt(NEGATIVE_CODE, it.requestCode) }
        }

        fun build(): AlertDialogFragment = AlertDialogFragment().also { it.arguments = arguments }
    }

    fun showDialog(manager: FragmentManager?, tag: String?) {
        manager?.let { show(it, tag) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val builder = AlertDialog.Builder(requireActivity())
            .setTitle(args.getString(TITLE))
            .setMessage(args.getString(MESSAGE))
        val positive = args.getString(POSITIVE) ?: args.getInt(POSITIVE_ID).takeIf { it != 0 }?.let { getString(it) }
        positive?.let { label ->
            builder.setPositiveButton(label) { _, _ ->
                if (args.getBoolean(EXIT)) EventBus.getDefault().post(ExitToLoginScreenEvent())
                if (args.containsKey(POSITIVE_CODE)) {
                    EventBus.getDefault().post(DialogConfirmationEvent(args.getInt(POSITIVE_CODE)))
                }
            }
        }
        args.getString(NEGATIVE)?.let { label ->
            builder.setNegativeButton(label) { _, _ ->
                if (args.containsKey(NEGATIVE_CODE)) {
                    EventBus.getDefault().post(DialogRejectionEvent(args.getInt(NEGATIVE_CODE)))
                }
            }
        }
        return builder.create()
    }

    companion object {
        private const val TITLE = "title"
        private const val MESSAGE = "message"
        private const val POSITIVE = "positive"
        private const val POSITIVE_CODE = "positive_code"
        private const val POSITIVE_ID = "positive_id"
        private const val NEGATIVE = "negative"
        private const val NEGATIVE_CODE = "negative_code"
        private const val EXIT = "exit"

        /** An alert with one button, labelled [button], that asks to leave for the login screen ([event]). */
        @JvmStatic
        fun newInstance(title: String?, message: String?, button: String?, event: ExitToLoginScreenEvent): AlertDialogFragment =
            Builder(message).setTitle(title).setPositiveButton(button, null).build().also { it.requireArguments().putBoolean(EXIT, true) }

        /**
         * An alert with one button, labelled by the string with this id (OK when the id is 0 or
         * less), that posts the event when one is given.
         */
        @JvmStatic
        fun newInstance(title: String?, buttonLabelId: Int, message: String?,
                        event: DialogConfirmationEvent?): AlertDialogFragment {
            val alert = Builder(message).setTitle(title).setPositiveButton(null, event).build()
            alert.requireArguments().putInt(POSITIVE_ID, if (buttonLabelId > 0) buttonLabelId else R.string.AlertButton_OK)
            return alert
        }
    }
}
