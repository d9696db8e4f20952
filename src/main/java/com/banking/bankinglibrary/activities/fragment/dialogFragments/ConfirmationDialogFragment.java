/*
 * Builds a confirmation dialog whose whole content lives in the fragment's arguments bundle.
 * create writes the title, message, button texts and request codes, and onCreateDialog reads them
 * back to make an AlertDialog. Each button posts a fresh event that carries only the stored
 * request code, so subscribers match a reply to its request by that code. A neutral button appears
 * only when Builder.build adds its keys to the arguments after create has set them, and that must
 * happen before the dialog is shown.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.events.DialogNeutralEvent;
import com.banking.bankinglibrary.events.DialogRejectionEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks the user to confirm: the positive button posts a DialogConfirmationEvent on the app's event
 * bus, the negative one (when given) a DialogRejectionEvent, each with the request code it was
 * made with. The texts and codes are kept in the arguments, so a recreated dialog is the same.
 */
public class ConfirmationDialogFragment extends DialogFragment {

    /**
     * Makes a dialog with only the positive button. confirmation must not be null, because create
     * reads its request code at once.
     */
    public static DialogFragment newInstance(String title, String message, DialogConfirmationEvent confirmation) {
        return create(title, message, null, confirmation, null, null);
    }

    public static DialogFragment newInstance(String title, String message, String positiveText,
                                             DialogConfirmationEvent confirmation, String negativeText,
                                             DialogRejectionEvent rejection) {
        return create(title, message, positiveText, confirmation, negativeText, rejection);
    }

    /**
     * Keys for the negative button are written only when a rejection event is given, so a negative
     * text passed without one gives no button. onCreateDialog tests the "rejectionCode" key, not
     * the text.
     */
    private static DialogFragment create(String title, String message, String positiveText,
                                         DialogConfirmationEvent confirmation, String negativeText,
                                         DialogRejectionEvent rejection) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        // A null positive text is stored as is, and onCreateDialog replaces it with the OK string.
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
        // Everything is read from the arguments rather than from fields, so the same dialog comes
        // back after the system recreates the fragment.
        Bundle args = requireArguments();
        String positive = args.getString("positive");
        // The button posts a new event, not the instance passed in, so only its request code
        // reaches subscribers.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setPositiveButton(positive != null ? positive : getString(R.string.AlertButton_OK), (dialog, which) ->
                        EventBus.getDefault().post(new DialogConfirmationEvent(args.getInt("confirmationCode"))));
        // Whether the button is added depends on the code key being present, not on the text.
        if (args.containsKey("rejectionCode")) {
            builder.setNegativeButton(args.getString("negative"), (dialog, which) ->
                    EventBus.getDefault().post(new DialogRejectionEvent(args.getInt("rejectionCode"))));
        }
        if (args.containsKey("neutralCode")) {
            builder.setNeutralButton(args.getString("neutral"), (dialog, which) ->
                    EventBus.getDefault().post(new DialogNeutralEvent(args.getInt("neutralCode"))));
        }
        return builder.create();
    }

    /** Builds the dialog from its message: title, buttons (a null event posts code 0) and whether Back cancels it. */
    public static class Builder {
        private final String message;
        private String title;
        private String positiveText;
        /**
         * Defaults to a new event, so build always has a confirmation to read a code from, even
         * when setPositiveButton is never called.
         */
        private DialogConfirmationEvent confirmation = new DialogConfirmationEvent();
        private String negativeText;
        private DialogRejectionEvent rejection;
        private String neutralText;
        private DialogNeutralEvent neutral;
        /**
         * True unless changed. build hands it to DialogFragment.setCancelable.
         */
        private boolean cancelable = true;

        public Builder(String message) {
            this.message = message;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(String text, DialogConfirmationEvent event) {
            positiveText = text;
            confirmation = event != null ? event : new DialogConfirmationEvent();
            return this;
        }

        public Builder setNegativeButton(String text, DialogRejectionEvent event) {
            negativeText = text;
            rejection = event != null ? event : new DialogRejectionEvent();
            return this;
        }

        public Builder setNeutralButton(String text, DialogNeutralEvent event) {
            neutralText = text;
            neutral = event != null ? event : new DialogNeutralEvent();
            return this;
        }

        public DialogFragment build() {
            // create sets the arguments first. The neutral keys are then added to that same
            // bundle, which onCreateDialog reads later.
            DialogFragment fragment = create(title, message, positiveText, confirmation, negativeText, rejection);
            // neutral is non-null only after setNeutralButton has been called, even when the event
            // passed to it was null, because a default event replaces null.
            if (neutral != null) {
                fragment.requireArguments().putString("neutral", neutralText);
                fragment.requireArguments().putInt("neutralCode", neutral.getRequestCode());
            }
            fragment.setCancelable(cancelable);
            return fragment;
        }
    }
}
