package com.banking.bankinglibrary.model.request.beans;

/**
 * Asks for the session token of a login with an enrolled alternate (biometric) credential
 * (request type 1059).
 */
public class AuthTokenAlternateInfoObj extends BaseInfoObj {
    private String fiId;
    private String type;
    private String value;

    public AuthTokenAlternateInfoObj() {
        super(1059);
    }

    public void setFiId(String fiId) {
        this.fiId = fiId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
