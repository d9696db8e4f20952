package com.banking.bankinglibrary.model.request.beans;

/**
 * Sets a new password for the user whose login the bank refused until it is changed (request type
 * 1021): the login id, the new password and the old (temporary) one.
 */
public class ChangePasswordInfoObj extends BaseInfoObj {
    private final String token;
    private final String newPassword;
    private final String oldPassword;

    public ChangePasswordInfoObj(String token, String newPassword, String oldPassword) {
        super(1021);
        this.token = token;
        this.newPassword = newPassword;
        this.oldPassword = oldPassword;
    }
}
