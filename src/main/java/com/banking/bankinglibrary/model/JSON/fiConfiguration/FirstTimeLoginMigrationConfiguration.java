package com.banking.bankinglibrary.model.JSON.fiConfiguration;

/** The web page that migrates users at their first login. */
public class FirstTimeLoginMigrationConfiguration extends FIConfiguration {
    private boolean enabled;
    private String firstTimeLoginMigrationUrl;

    public boolean isEnabled() {
        return enabled;
    }

    public String getFirstTimeLoginMigrationUrl() {
        return firstTimeLoginMigrationUrl;
    }
}
