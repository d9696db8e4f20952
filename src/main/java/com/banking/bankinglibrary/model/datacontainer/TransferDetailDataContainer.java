package com.banking.bankinglibrary.model.datacontainer;

/** The bank's legacy answer to a transfer or its fee quote: the fee, its message and the destination's pay-off amount. */
public class TransferDetailDataContainer extends BaseDataContainer {
    private String transferFee;
    private String message;
    private String toAcctPayOffAmount;

    public String getTransferFee() {
        return transferFee;
    }

    public String getMessage() {
        return message;
    }

    public String getToAcctPayOffAmount() {
        return toAcctPayOffAmount;
    }
}
