package com.banking.bankinglibrary.utils;

import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;

import app.configuration.ConfigRegistry;

/** Bill pay rules that come from the user's configuration. */
public final class BillPayUtils {

    private BillPayUtils() {
    }

    /** Bill pay is on when the user's configuration has a bill pay section. */
    public static boolean isBillPayEnabled() {
        UserConfigurationDataContainer user = ConfigRegistry.get(UserConfigurationDataContainer.class);
        return user != null && user.getBillPay() != null;
    }
}
