package com.banking.bankinglibrary.model.JSON.userConfiguration;

/** Whether the user gets Segmint offers. */
public class SegmintConfiguration {
    private boolean enabled;

    public boolean getEnabled() {
        return enabled;
    }
}
