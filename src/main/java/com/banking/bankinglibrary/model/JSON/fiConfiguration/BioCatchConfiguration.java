/*
 * BioCatch settings: an on switch that reads false when absent, a vendor id and a URL, each
 * returned as stored.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

/** The BioCatch session settings. */
public class BioCatchConfiguration extends FIConfiguration {
    private boolean enabled;
    private String vendorId;
    private String wupURL;

    public boolean getEnabled() {
        return enabled;
    }

    public String getVendorId() {
        return vendorId;
    }

    public String getWupURL() {
        return wupURL;
    }
}
