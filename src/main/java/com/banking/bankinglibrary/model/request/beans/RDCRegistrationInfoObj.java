package com.banking.bankinglibrary.model.request.beans;

/** Asks for the user's check-deposit enrolment and the accounts that take deposits (request type 1014). */
public class RDCRegistrationInfoObj extends BaseInfoObj {

    public RDCRegistrationInfoObj() {
        super(1014);
    }
}
