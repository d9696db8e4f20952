package com.banking.bankinglibrary.model.JSON.userConfiguration;

/** The result of resetting a managed user's password. */
public class UserResetPasswordContainer {
    private boolean resetSuccessful;

    public boolean isResetSuccessful() {
        return resetSuccessful;
    }
}
