package com.banking.bankinglibrary.model.request.beans;

/** Asks for the client credentials that precede a login (request type 1025). */
public class ClientCredentialInfoObj extends BaseInfoObj {

    public ClientCredentialInfoObj() {
        super(1025);
    }
}
