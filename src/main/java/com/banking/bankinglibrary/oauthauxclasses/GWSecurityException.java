package com.banking.bankinglibrary.oauthauxclasses;

/** The device can't sign a gateway request: a secret it needs is not kept. */
public class GWSecurityException extends Exception {
    public GWSecurityException(String message) {
        super(message);
    }
}
