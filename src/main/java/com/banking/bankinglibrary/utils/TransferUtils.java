package com.banking.bankinglibrary.utils;

import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;

import app.configuration.ConfigRegistry;

/** Transfer rules that come from the user's configuration. */
public final class TransferUtils {

    private TransferUtils() {
    }

    /** Whether the user's configuration lets recurring transfers be edited. */
    public static boolean isRecurringTransferEditable() {
        UserConfigurationDataContainer user = ConfigRegistry.get(UserConfigurationDataContainer.class);
        return user != null && user.isEditRecurringTransferEnabled();
    }
}
