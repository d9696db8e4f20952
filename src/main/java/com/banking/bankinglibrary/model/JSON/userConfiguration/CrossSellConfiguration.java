package com.banking.bankinglibrary.model.JSON.userConfiguration;

/** Whether the user gets cross-sell offers. */
public class CrossSellConfiguration {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
