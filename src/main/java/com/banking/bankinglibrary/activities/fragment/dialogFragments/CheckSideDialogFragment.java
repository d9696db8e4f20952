/*
 * Builds an alert with a title, one hint and an OK button. The hint is chosen from the camera mode
 * kept in the arguments. The dismiss listener is held only in a field, so it does not survive the
 * fragment being recreated. It is called when the user closes the dialog.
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

/** The check camera's hint for the front of the check, in the camera's mode (0 frame, 1 ghost check). */
public class CheckSideDialogFragment extends DialogFragment {

    public interface OnDismissListener {
        void onDismiss();
    }

    private OnDismissListener listener;

    public static CheckSideDialogFragment newInstance(int cameraMode, OnDismissListener listener) {
        CheckSideDialogFragment fragment = new CheckSideDialogFragment();
        Bundle args = new Bundle();
        args.putInt("cameraMode", cameraMode);
        fragment.setArguments(args);
        // Not saved in the arguments, so after recreation it is null and the null check below
        // skips the call.
        fragment.listener = listener;
        return fragment;
    }

    public void showDialog(FragmentManager manager) {
        show(manager, "CheckSideDialogFragment");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only mode 1 picks the ghost hint; 0 and any other value show the frame hint.
        int mode = requireArguments().getInt("cameraMode");
        return new AlertDialog.Builder(requireContext()).setTitle(R.string.capture_title_front_check)
                .setMessage(mode == 1 ? R.string.rdc_front_hint_ghost : R.string.rdc_front_hint_frame)
                .setPositiveButton(R.string.AlertButton_OK, null).create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // A dialog torn down for recreation was not closed by the user.
        if (listener != null && !isStateSaved()) {
            listener.onDismiss();
        }
    }
}
