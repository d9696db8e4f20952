/*
 * Builds an alert that cannot be cancelled from an ErrorStatus, and its OK button passes the
 * status's action to the listener.
 */
package com.banking.bankinglibrary.components.errorhandler;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Shows an ErrorStatus; its button reports the status's action to the listener.
 */
public class ErrorDialogFragment extends DialogFragment {

    public interface ActionListener {
        void onAction(ErrorStatus.Action action);
    }

    private ErrorStatus status;
    private ActionListener listener;

    public static ErrorDialogFragment newInstance(ErrorStatus status, ActionListener listener) {
        ErrorDialogFragment fragment = new ErrorDialogFragment();
        // The status and listener live in fields, not in arguments, so a fragment recreated by the
        // system has neither.
        fragment.status = status;
        fragment.listener = listener;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Recreated by the system without its status and listener, it has nothing to show.
        if (status == null) {
            dismissAllowingStateLoss();
            // A Dialog must still be returned, so a plain one stands in while the dismissal takes
            // effect.
            return super.onCreateDialog(savedInstanceState);
        }
        // Back and outside taps cannot close it, so the listener is reached only through the
        // button.
        setCancelable(false);
        return new AlertDialog.Builder(requireContext())
                .setTitle(status.getTitle())
                .setMessage(status.getMessage())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Without a listener the button still closes the dialog, but no action is
                    // reported.
                    if (listener != null) {
                        listener.onAction(status.getAction());
                    }
                })
                .create();
    }
}
