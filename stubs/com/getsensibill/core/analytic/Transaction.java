package com.getsensibill.core.analytic;

/** Stand-in (see SensibillSDK): a receipt's transaction. */
public class Transaction {
    public enum Status { COMPLETED }

    private String receiptId;
    private Status status;

    public String getReceiptId() {
        return receiptId;
    }

    public Status getStatus() {
        return status;
    }
}
