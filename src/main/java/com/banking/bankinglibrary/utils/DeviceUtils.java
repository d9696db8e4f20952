package com.banking.bankinglibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import security.DeviceInfo;

/**
 * What the bank's services are told about this device and app, and what kind of device the app
 * runs on. The latter read the system's own resources, so they work before any screen exists.
 */
public final class DeviceUtils {

    /** The smallest width from which Android treats a screen as a tablet's. */
    private static final int TABLET_MIN_WIDTH_DP = 600;

    private DeviceUtils() {
    }

    /** This installation's device id. */
    public static String getDeviceIdentifier() {
        return DeviceInfo.getDeviceId();
    }

    /** The offering id the app sends with its requests, as Utils.buildSsoHeaders sends it. */
    public static String getOfferingId() {
        return "AndroidBizBankingApp";
    }

    /** The app's id, as the bank's web pages know it: its package name. */
    public static String getAppId() {
        return DeviceInfo.getAppContext().getPackageName();
    }

    public static boolean isTabletDevice() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
    }

    /**
     * Whether the device can place voice calls (the system's voice-capable setting; false on
     * most tablets).
     */
    public static boolean canMakeCalls() {
        Resources system = Resources.getSystem();
        int id = system.getIdentifier("config_voice_capable", "bool", "android");
        return id == 0 || system.getBoolean(id);
    }

    /**
     * Tablet layouts carry their own logout button (Btn_Logout) besides the action-bar item.
     */
    public static boolean isLogoutButtonEnabled() {
        return isTabletDevice();
    }

    /**
     * The context dialogs are built on: the activity, which carries the app theme.
     */
    public static Context getThemedContext(Activity activity) {
        return activity;
    }

    public static int toPixels(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Devices with at most two cores page more slowly. */
    public static boolean isSlowDevice() {
        return Runtime.getRuntime().availableProcessors() <= 2;
    }
}
