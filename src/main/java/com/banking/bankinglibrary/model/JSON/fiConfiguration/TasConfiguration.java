/*
 * One flag; it reads false when the JSON omits enabled.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

/** The Trusteer (TAS) settings. */
public class TasConfiguration extends FIConfiguration {
    private boolean enabled;

    public boolean getEnabled() {
        return enabled;
    }
}
