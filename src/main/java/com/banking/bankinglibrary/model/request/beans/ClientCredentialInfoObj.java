package com.banking.bankinglibrary.model.request.beans;

/**
 * The client credentials of a login (request type 1028, the login's): a one-time code with the
 * token it is checked against, or a user name and password.
 */
public class ClientCredentialInfoObj extends BaseInfoObj {
    private String totpTokenId;
    private String oneTimePasscode;
    private String username;
    private String password;

    public ClientCredentialInfoObj() {
        super(1028);
    }

    public void setTotpTokenId(String totpTokenId) {
        this.totpTokenId = totpTokenId;
    }

    public void setOneTimePasscode(String oneTimePasscode) {
        this.oneTimePasscode = oneTimePasscode;
    }

    public void setUserName(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
