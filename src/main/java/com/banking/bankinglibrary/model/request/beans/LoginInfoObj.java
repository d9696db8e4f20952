package com.banking.bankinglibrary.model.request.beans;

/** A login with user name and password that the bank answers with its MFA check (request type 1025). */
public class LoginInfoObj extends BaseInfoObj {
    private final String username;
    private final String password;

    public LoginInfoObj(String username, String password) {
        super(1025);
        this.username = username;
        this.password = password;
    }
}
