package com.banking.bankinglibrary.utils;

import android.app.Activity;
import android.content.Intent;

import logging.AppLog;

/** Sets up the capture intent of the MiSnap library for a side (1001 front, 1002 back). */
public final class MiSnapHelper {

    private MiSnapHelper() {
    }

    public static void prepareIntent(Activity activity, Intent intent, int checkSide) {
        intent.putExtra("MiSnapDocumentType", checkSide == 1001 ? "CheckFront" : "CheckBack");
    }

    public static void onCaptureCanceled(Intent data) {
        AppLog.INSTANCE.d("Check capture cancelled");
    }
}
