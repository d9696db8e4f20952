package com.banking.bankinglibrary.model.JSON.fiConfiguration;

/** Whether business (multi-account) users get the Epoxy services. */
public class EpoxyForBma extends FIConfiguration {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
