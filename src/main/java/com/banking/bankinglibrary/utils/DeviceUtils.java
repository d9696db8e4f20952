package com.banking.bankinglibrary.utils;

import security.DeviceInfo;

/** What the bank's services are told about this device and app. */
public final class DeviceUtils {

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
}
