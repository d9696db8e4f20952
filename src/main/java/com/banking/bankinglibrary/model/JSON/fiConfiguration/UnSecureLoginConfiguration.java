/*
 * Pre-login menu texts: the locations and sign-up labels, each a LocalizationLabel inside its own
 * wrapper object, so either the wrapper or the label may be null.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;

/** The labels of the pre-login menu (the "loginImage" section of the FI configuration). */
public class UnSecureLoginConfiguration extends FIConfiguration {
    private Locations locations;
    private SignUpConfig signUpConfig;

    public Locations getLocations() {
        return locations;
    }

    public SignUpConfig getSignUpConfig() {
        return signUpConfig;
    }

    /**
     * Separate from FISpecificConfiguration.Locations, which holds a Toggle instead of a label.
     */
    public static class Locations {
        private LocalizationLabel locationsLabelMap;

        public LocalizationLabel getLocationsLabelMap() {
            return locationsLabelMap;
        }
    }

    public static class SignUpConfig {
        private LocalizationLabel signUpLabelMap;

        public LocalizationLabel getSignUpLabelMap() {
            return signUpLabelMap;
        }
    }
}
