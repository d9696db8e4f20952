/*
 * Builds the alternate-credential enrolment request; callers fill the FI id, customer id and
 * credential through the setters before it is sent.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.account.AlternateCredential;

/** Enrolls an alternate (biometric) credential for the customer (request type 1058). */
public class AlternateCredentialsInfoObj extends BaseInfoObj {
    private String fiId;
    private String fiCustomerId;
    private AlternateCredential alternateCredential;

    public AlternateCredentialsInfoObj() {
        this(1058);
    }

    /**
     * Lets a subclass reuse these same body fields under another request type, as
     * ExistingAlternateCredentialsInfoObj does with 1114.
     */
    protected AlternateCredentialsInfoObj(int requestType) {
        super(requestType);
    }

    public void setFIID(String fiId) {
        this.fiId = fiId;
    }

    public void setFICustomerId(String fiCustomerId) {
        this.fiCustomerId = fiCustomerId;
    }

    public void setAlternateCredential(AlternateCredential alternateCredential) {
        this.alternateCredential = alternateCredential;
    }
}
