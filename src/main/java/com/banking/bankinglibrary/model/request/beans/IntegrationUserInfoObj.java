package com.banking.bankinglibrary.model.request.beans;

/** Asks for the user's receipts integration: the id the receipts service knows the user by (request type 1121). */
public class IntegrationUserInfoObj extends BaseInfoObj {

    public IntegrationUserInfoObj() {
        super(1121);
    }
}
