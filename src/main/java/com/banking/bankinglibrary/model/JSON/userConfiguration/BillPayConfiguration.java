/*
 * Bill pay section of the user configuration, filled by Gson: whether disclosures show, the
 * add-payee switch and the enrolment page.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

/** The user's bill pay settings, and the bank's bill pay enrolment page. */
public class BillPayConfiguration {
    /**
     * Boxed, so an absent value stays null rather than reading as false.
     */
    private Boolean showDisclosures;
    private BillPayAddPayeeConfig addPayee;

    public Boolean getShowDisclosures() {
        return showDisclosures;
    }

    public BillPayAddPayeeConfig getAddPayee() {
        return addPayee;
    }

    /**
     * Reuses the P2P registration type, which carries only the enrolment page URL.
     */
    private P2PConfiguration.Registration registration;

    public P2PConfiguration.Registration getRegistration() {
        return registration;
    }

    public static class BillPayAddPayeeConfig {
        private boolean shutOffSwitch;

        public boolean isShutOffSwitch() {
            return shutOffSwitch;
        }
    }
}
