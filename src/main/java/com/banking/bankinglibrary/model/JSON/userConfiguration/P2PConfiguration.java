package com.banking.bankinglibrary.model.JSON.userConfiguration;

/** Whether the user gets P2P payments. */
public class P2PConfiguration {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
