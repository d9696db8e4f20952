package com.banking.bankinglibrary.model.request.beans;

/** Asks for the FI configuration that is known before login (request type 1020). */
public class UnSecureConfigInfoObj extends BaseInfoObj {

    public UnSecureConfigInfoObj() {
        super(1020);
    }
}
