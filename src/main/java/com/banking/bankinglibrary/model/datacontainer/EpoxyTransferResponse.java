/*
 * Holds a transfer result that is built field by field through the nested Builder. The two account
 * ids are fixed when the builder starts. Every other value stays null until its builder method
 * sets it, and all values are kept as strings exactly as given.
 */
package com.banking.bankinglibrary.model.datacontainer;

/** The bank's REST answer to a transfer, as the session keeps it for the transfer screens. */
public class EpoxyTransferResponse extends BaseDataContainer {
    private final String fromAccountId;
    private final String toAccountId;
    /**
     * Balances, fee and status are plain text; nothing here parses or checks them.
     */
    private String fromAccountBalance;
    private String fromAccountAvailableBalance;
    private String toAccountBalance;
    private String toAccountAvailableBalance;
    private String regE;
    private String toAcctPayOffAmount;
    private String transferFee;
    private String transferStatus;

    /**
     * Private, so an instance can only come from the Builder.
     */
    private EpoxyTransferResponse(String fromAccountId, String toAccountId) {
        this.fromAccountId = fromAccountId;
        this.toAccountId = toAccountId;
    }

    public String getRegE() {
        return regE;
    }

    public String getToAcctPayOffAmount() {
        return toAcctPayOffAmount;
    }

    public static class Builder {
        /**
         * The builder owns one response from its constructor on, and each method writes straight
         * into it. So build returns that same object every time, and later builder calls still
         * change it.
         */
        private final EpoxyTransferResponse response;

        public Builder(String fromAccountId, String toAccountId) {
            response = new EpoxyTransferResponse(fromAccountId, toAccountId);
        }

        public Builder fromAccountBalance(String value) {
            response.fromAccountBalance = value;
            return this;
        }

        public Builder fromAccountAvailableBalance(String value) {
            response.fromAccountAvailableBalance = value;
            return this;
        }

        public Builder toAccountBalance(String value) {
            response.toAccountBalance = value;
            return this;
        }

        public Builder toAccountAvailableBalance(String value) {
            response.toAccountAvailableBalance = value;
            return this;
        }

        public Builder regE(String value) {
            response.regE = value;
            return this;
        }

        public Builder toAcctPayOffAmount(String value) {
            response.toAcctPayOffAmount = value;
            return this;
        }

        public Builder transferFee(String value) {
            response.transferFee = value;
            return this;
        }

        public Builder transferStatus(String value) {
            response.transferStatus = value;
            return this;
        }

        /**
         * No checks are made here; any field never set stays null.
         */
        public EpoxyTransferResponse build() {
            return response;
        }
    }
}
