package com.banking.bankinglibrary.model.request.beans;

/** Ends the customer's session on the bank's server (request type 1011). */
public class LogoutInfoObj extends BaseInfoObj {

    public LogoutInfoObj() {
        super(1011);
    }
}
