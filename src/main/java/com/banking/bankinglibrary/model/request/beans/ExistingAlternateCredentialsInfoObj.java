package com.banking.bankinglibrary.model.request.beans;

/**
 * Enrolls again, after an app upgrade, the credential that was enrolled before (request type
 * 1114); the answer lists the enrolled credentials.
 */
public class ExistingAlternateCredentialsInfoObj extends AlternateCredentialsInfoObj {

    public ExistingAlternateCredentialsInfoObj() {
        super(1114);
    }
}
