/*
 * Makes one-button dialogs. create sets the title, optional icon, message and event straight on
 * the fragment's fields, and onCreateDialog reads those fields when it builds the dialog. OK posts
 * the event through Utils.getConfigCache().
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Confirmation dialogs: a title, a message and OK. OK posts the dialog's event, if it has one, on
 * the app's event bus, where the screen that asked subscribes.
 */
public final class ConfirmationDialogs {

    private ConfirmationDialogs() {
    }

    /** iconId -1 means no icon. */
    public static DialogFragment create(String title, int iconId, String message, DialogConfirmationEvent event) {
        // The values are held in fields, not in the arguments, so a fragment the system recreates
        // has no title, no message and no event, and shows no icon.
        ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();
        fragment.title = title;
        fragment.iconId = iconId;
        fragment.message = message;
        fragment.event = event;
        return fragment;
    }

    public static class ConfirmationDialogFragment extends DialogFragment {
        String title;
        int iconId = -1;
        String message;
        DialogConfirmationEvent event;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.AlertButton_OK, (dialog, which) -> {
                        // With no event, OK only closes the dialog.
                        if (event != null) {
                            Utils.getConfigCache().post(event);
                        }
                    });
            // Any other value is passed to setIcon as a drawable resource id.
            if (iconId != -1) {
                builder.setIcon(iconId);
            }
            return builder.create();
        }
    }
}
