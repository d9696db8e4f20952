/*
 * Shows a one-button dialog whose message is the endorsement text kept in the arguments, and calls
 * the listener once the user closes the dialog. The listener is held in a field, not in the
 * arguments, so it is lost if the fragment is recreated, and closing then calls nothing.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.R;

/** The check camera's hint for the back of the check: how to endorse it. */
public class DepositDialogFragment extends DialogFragment {

    public interface OnDismissListener {
        void onDismiss();
    }

    private OnDismissListener listener;

    public static DepositDialogFragment newInstance(String endorsement, OnDismissListener listener) {
        DepositDialogFragment fragment = new DepositDialogFragment();
        Bundle args = new Bundle();
        args.putString("endorsement", endorsement);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    public void showDialog(FragmentManager manager) {
        // Shown under a fixed tag, so the fragment manager can find the dialog as
        // "DepositDialogFragment".
        show(manager, "DepositDialogFragment");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // OK has no click listener of its own. However the dialog is closed, the close reaches
        // onDismiss.
        return new AlertDialog.Builder(requireContext()).setTitle(R.string.capture_title_back_check)
                .setMessage(requireArguments().getString("endorsement"))
                .setPositiveButton(R.string.AlertButton_OK, null).create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // super runs first, so the fragment's own dismissal finishes before the listener is
        // called.
        super.onDismiss(dialog);
        // A dialog torn down for recreation was not closed by the user.
        if (listener != null && !isStateSaved()) {
            listener.onDismiss();
        }
    }
}
