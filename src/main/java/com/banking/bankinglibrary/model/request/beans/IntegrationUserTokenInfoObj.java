package com.banking.bankinglibrary.model.request.beans;

/** Asks for a new receipts service token for the user, in place of the given one if any (request type 1122). */
public class IntegrationUserTokenInfoObj extends BaseInfoObj {
    private final String accessToken;

    public IntegrationUserTokenInfoObj(String accessToken) {
        super(1122);
        this.accessToken = accessToken;
    }
}
