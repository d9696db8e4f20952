package com.banking.bankinglibrary.model.JSON.userConfiguration;

/** Whether the user may change the accounts' preferences (names, order, visibility). */
public class AccountPreferencesConfiguration {
    private boolean enabled;

    public boolean getEnabled() {
        return enabled;
    }
}
