package com.banking.bankinglibrary.model.JSON.userConfiguration;

/** The user's bill pay settings. */
public class BillPayConfiguration {
    private Boolean showDisclosures;
    private BillPayAddPayeeConfig addPayee;

    public Boolean getShowDisclosures() {
        return showDisclosures;
    }

    public BillPayAddPayeeConfig getAddPayee() {
        return addPayee;
    }

    public static class BillPayAddPayeeConfig {
        private boolean shutOffSwitch;

        public boolean isShutOffSwitch() {
            return shutOffSwitch;
        }
    }
}
