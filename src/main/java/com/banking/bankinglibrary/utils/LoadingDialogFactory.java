package com.banking.bankinglibrary.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.banking.bankinglibrary.R;

/** Builds the app's loading dialog: a spinner beside the message, which the user can't cancel. */
public final class LoadingDialogFactory {
    private static final LoadingDialogFactory INSTANCE = new LoadingDialogFactory();

    private LoadingDialogFactory() {
    }

    public static LoadingDialogFactory instance() {
        return INSTANCE;
    }

    /** The dialog is built on the builder; the context, when given, inflates its view. */
    public Dialog createLoadingDialog(AlertDialog.Builder builder, String message, Context context) {
        View view = LayoutInflater.from(context != null ? context : builder.getContext())
                .inflate(R.layout.loading_dialog, null);
        ((TextView) view.findViewById(R.id.loading_message)).setText(message);
        return builder.setView(view).setCancelable(false).create();
    }
}
