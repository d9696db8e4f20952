/*
 * Mobile cash section of the user configuration, filled by Gson; the nested withdrawal amount
 * holds the maximum.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

/** The user's mobile cash withdrawal settings. */
public class MobileCashConfiguration {
    private boolean enabled;
    /**
     * Stays null when the answer omits it, so check it before reading the maximum.
     */
    private WithdrawalAmount withdrawalAmount;

    public boolean isEnabled() {
        return enabled;
    }

    public WithdrawalAmount getWithdrawalAmount() {
        return withdrawalAmount;
    }

    public static class WithdrawalAmount {
        private double maximum;

        public double getMaximum() {
            return maximum;
        }
    }
}
