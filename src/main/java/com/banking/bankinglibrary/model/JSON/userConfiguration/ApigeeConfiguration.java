package com.banking.bankinglibrary.model.JSON.userConfiguration;

/** The tokens that the quick balance gateway login uses. */
public class ApigeeConfiguration {
    private String authToken;
    private String applicationToken;

    public String getAuthToken() {
        return authToken;
    }

    public String getApplicationToken() {
        return applicationToken;
    }
}
