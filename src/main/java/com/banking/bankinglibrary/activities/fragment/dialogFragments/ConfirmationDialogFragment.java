package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.events.DialogRejectionEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks the user to confirm: the positive button posts a DialogConfirmationEvent on the app's event
 * bus, the negative one (when given) a DialogRejectionEvent, each with the request code it was
 * made with. The texts and codes are kept in the arguments, so a recreated dialog is the same.
 */
public class ConfirmationDialogFragment extends DialogFragment {

    public static DialogFragment newInstance(String title, String message, DialogConfirmationEvent confirmation) {
        return create(title, message, null, confirmation, null, null);
    }

    public static DialogFragment newInstance(String title, String message, String positiveText,
                                             DialogConfirmationEvent confirmation, String negativeText,
                                             DialogRejectionEvent rejection) {
        return create(title, message, positiveText, confirmation, negativeText, rejection);
    }

    private static DialogFragment create(String title, String message, String positiveText,
                                         DialogConfirmationEvent confirmation, String negativeText,
                                         DialogRejectionEvent rejection) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("positive", positiveText);
        args.putInt("confirmationCode", confirmation.getRequestCode());
        if (rejection != null) {
            args.putString("negative", negativeText);
            args.putInt("rejectionCode", rejection.getRequestCode());
        }
        ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        String positive = args.getString("positive");
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setPositiveButton(positive != null ? positive : getString(R.string.AlertButton_OK), (dialog, which) ->
                        EventBus.getDefault().post(new DialogConfirmationEvent(args.getInt("confirmationCode"))));
        if (args.containsKey("rejectionCode")) {
            builder.setNegativeButton(args.getString("negative"), (dialog, which) ->
                    EventBus.getDefault().post(new DialogRejectionEvent(args.getInt("rejectionCode"))));
        }
        return builder.create();
    }
}
