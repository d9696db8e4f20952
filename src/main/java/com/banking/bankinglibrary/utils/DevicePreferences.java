package com.banking.bankinglibrary.utils;

import security.DeviceInfo;

/** The own preferences file of the device with the given id (for this device, the file named by DeviceInfo.getPreferencesName()). */
public class DevicePreferences extends SharedPreferencesStore {
    public DevicePreferences(String deviceId) {
        super(DeviceInfo.PREFERENCES_PREFIX + deviceId);
    }
}
