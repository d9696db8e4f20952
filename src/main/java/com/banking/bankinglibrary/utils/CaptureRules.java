package com.banking.bankinglibrary.utils;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.JSON.userConfiguration.RDCConfiguration;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCRegistrationDataContainer;

import app.configuration.ConfigRegistry;
import app.session.SessionManager;

/** What the check-deposit screens follow from the user's settings and enrolment. */
public final class CaptureRules {

    private CaptureRules() {
    }

    /** The modern deposit screens, when the user's check-deposit settings ask for them. */
    public static boolean isModernUi() {
        RDCConfiguration configuration = ConfigRegistry.get(RDCConfiguration.class);
        return configuration != null && configuration.isModernUi();
    }

    /** True when the enrolment leaves no amount to deposit (a largest deposit of zero). */
    public static boolean isDepositLimitReached() {
        RDCRegistrationDataContainer registration = (RDCRegistrationDataContainer) SessionManager.getInstance()
                .getDataContainer(RDCRegistrationDataContainer.class.getName());
        String max = registration == null ? null : registration.getMaxDepositAmount();
        return !TextUtils.isEmpty(max) && Float.parseFloat(max) <= 0;
    }

    /** The camera's hint for a side shows by itself until it has been shown once in that camera mode. */
    public static boolean shouldShowFrontDialog(int cameraMode) {
        return PreferenceUtils.getBooleanWithDefault(hintKey(cameraMode, 1001), true);
    }

    public static boolean shouldShowBackDialog(int cameraMode) {
        return PreferenceUtils.getBooleanWithDefault(hintKey(cameraMode, 1002), true);
    }

    public static void setDialogPending(int cameraMode, int checkSide, boolean pending) {
        PreferenceUtils.putBoolean(hintKey(cameraMode, checkSide), pending);
    }

    private static String hintKey(int cameraMode, int checkSide) {
        return "rdc_hint_" + checkSide + "_" + cameraMode;
    }
}
