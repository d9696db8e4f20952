package com.banking.bankinglibrary.utils;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

/** Whether the device's accessibility services (a screen reader) are on. */
public final class AccessibilityUtils {

    private AccessibilityUtils() {
    }

    public static boolean isAccessibilityEnabled(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled();
    }
}
