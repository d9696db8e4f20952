package com.banking.bankinglibrary.model.JSON;

/** A configuration switch: {"enabled": true}. */
public class Toggle {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
