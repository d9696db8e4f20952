package com.banking.bankinglibrary.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * One-button alerts that the user must answer.
 */
public final class AlertDialogUtils {

    private AlertDialogUtils() {
    }

    /** Shows the alert with an OK button that calls the listener; back does not dismiss it. */
    public static void showAlert(Activity activity, int titleId, int messageId, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(DeviceUtils.getThemedContext(activity))
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(android.R.string.ok, listener)
                .setCancelable(false)
                .show();
    }
}
