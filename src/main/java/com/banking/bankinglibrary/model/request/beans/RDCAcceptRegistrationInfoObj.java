package com.banking.bankinglibrary.model.request.beans;

/** The user accepts the check-deposit terms (request type 1015). */
public class RDCAcceptRegistrationInfoObj extends BaseInfoObj {
    private String rdcSessionId;

    public RDCAcceptRegistrationInfoObj() {
        super(1015);
    }

    public void setRDCSessionId(String rdcSessionId) {
        this.rdcSessionId = rdcSessionId;
    }
}
