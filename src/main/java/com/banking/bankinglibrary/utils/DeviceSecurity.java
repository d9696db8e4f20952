package com.banking.bankinglibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Decides whether the device is compromised and whether the app must then stop.
 * <p>
 * A device is compromised when it is rooted (RootDetector) or a root manager is installed. The
 * app is blocked once the splash screen has marked the device rooted, which it does when the FI
 * has jailbreak detection on. Nothing stored on the device can turn either check off.
 */
public final class DeviceSecurity {

    private static final String[] ROOT_MANAGER_PACKAGES = {
            "com.topjohnwu.magisk", "eu.chainfire.supersu", "com.noshufou.android.su",
            "com.koushikdutta.superuser", "com.thirdparty.superuser", "com.kingroot.kinguser"
    };

    private DeviceSecurity() {
    }

    public static boolean isCompromised(Context context) {
        return RootDetector.isRooted() || hasRootManager(context.getPackageManager());
    }

    public static boolean shouldBlockApp() {
        return RootDetector.isMarkedRooted();
    }

    private static boolean hasRootManager(PackageManager packageManager) {
        for (String name : ROOT_MANAGER_PACKAGES) {
            try {
                packageManager.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }
}
