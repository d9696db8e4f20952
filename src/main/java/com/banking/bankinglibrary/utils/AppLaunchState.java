package com.banking.bankinglibrary.utils;

/**
 * How this launch relates to earlier ones, stored under "app_state" by the splash screen.
 */
public enum AppLaunchState {
    APP_NEW_INSTALL("NEW_INSTALL"),
    APP_UPGRADE("UPGRADE");

    private final String stateName;

    AppLaunchState(String stateName) {
        this.stateName = stateName;
    }

    public String getStateName() {
        return stateName;
    }
}
