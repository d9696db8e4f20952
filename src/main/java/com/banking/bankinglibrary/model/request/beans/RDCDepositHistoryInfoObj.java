package com.banking.bankinglibrary.model.request.beans;

/** Asks for the user's check deposits (request type 1018). */
public class RDCDepositHistoryInfoObj extends BaseInfoObj {

    public RDCDepositHistoryInfoObj() {
        super(1018);
    }
}
