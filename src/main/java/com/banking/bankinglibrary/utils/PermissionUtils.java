package com.banking.bankinglibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;

/**
 * Runtime permission checks and requests, and the dialogs shown after a denial.
 */
public final class PermissionUtils {

    /** The scheme of the app-details settings URI ("package:<name>"). */
    public static final String uriScheme = "package";

    /** Set while the system permission dialog is up, so a second request is not stacked on it. */
    private static boolean requestInProgress;

    private PermissionUtils() {
    }

    public static boolean isRequestInProgress() {
        return requestInProgress;
    }

    public static void setRequestInProgress(boolean inProgress) {
        requestInProgress = inProgress;
    }

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static boolean isPermissionMissing(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The answer arrives in the activity's onRequestPermissionsResult with the request code.
     */
    public static void requestPermission(Activity activity, String permission, int requestCode) {
        requestInProgress = true;
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /** As above, the answer going to the fragment's onRequestPermissionsResult. */
    public static void requestPermission(Fragment fragment, String permission, int requestCode) {
        requestInProgress = true;
        fragment.requestPermissions(new String[]{permission}, requestCode);
    }

    /**
     * True only when there is a result and every permission in it was granted (a cancelled
     * request gives an empty array).
     */
    public static boolean isGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Offers to open the app's system settings, where a permanently denied permission can be
     * granted. With finishOnCancel the activity is closed when the user declines.
     */
    public static void showSettingsDialog(final Activity activity, int titleId, int messageId,
                                          final boolean finishOnCancel) {
        new AlertDialog.Builder(activity)
                .setTitle(titleId)
                .setMessage(messageId)
                .setCancelable(false)
                .setPositiveButton(R.string.gotosetting_btn, (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts(uriScheme, activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    if (finishOnCancel) {
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * Tells the user why the permission is needed.
     */
    public static void showExplanationDialog(Activity activity, int titleId, int messageId) {
        new AlertDialog.Builder(activity)
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** True when the permission is held; else asks for it (the answer going to the activity) and gives false. */
    public static boolean requestPermissionIfNeeded(Activity activity, String permission, int requestCode) {
        if (!isPermissionMissing(activity, permission)) {
            return true;
        }
        requestPermission(activity, permission, requestCode);
        return false;
    }

    /** Before Android 6 permissions are granted at install, so none is asked at run time. */
    public static boolean isPreMarshmallow() {
        return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M;
    }
}
