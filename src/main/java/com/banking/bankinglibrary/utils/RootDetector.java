package com.banking.bankinglibrary.utils;

import android.os.Build;

import java.io.File;

/**
 * Detects a rooted device from what the system shows: a build signed with test keys, or an su
 * binary in one of the places root tools install it.
 */
public final class RootDetector {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su", "/system/su",
            "/system/bin/failsafe/su", "/system/sd/xbin/su", "/data/local/su",
            "/data/local/bin/su", "/data/local/xbin/su", "/vendor/bin/su"
    };

    /** Set once the splash screen has found the device rooted. */
    private static volatile boolean markedRooted;

    private RootDetector() {
    }

    public static boolean isRooted() {
        return markedRooted || hasTestKeys() || hasSuBinary();
    }

    public static void markRooted(boolean rooted) {
        markedRooted = rooted;
    }

    static boolean isMarkedRooted() {
        return markedRooted;
    }

    private static boolean hasTestKeys() {
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    private static boolean hasSuBinary() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
