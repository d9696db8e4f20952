package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import java.util.List;

/** The app stores the app may be installed from, and whether that is checked. */
public class UnauthorizedInstallationDetectionConfig extends FIConfiguration {
    private boolean enabled;
    private List<String> allowedInstallers;

    public boolean getEnabled() {
        return enabled;
    }

    public List<String> getAllowedInstallers() {
        return allowedInstallers;
    }
}
