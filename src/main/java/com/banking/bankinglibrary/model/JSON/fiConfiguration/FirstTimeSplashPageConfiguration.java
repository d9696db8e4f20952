package com.banking.bankinglibrary.model.JSON.fiConfiguration;

/** Whether a launch screen is shown before the first registration. */
public class FirstTimeSplashPageConfiguration extends FIConfiguration {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
