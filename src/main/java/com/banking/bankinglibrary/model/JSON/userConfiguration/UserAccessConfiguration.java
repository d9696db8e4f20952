package com.banking.bankinglibrary.model.JSON.userConfiguration;

/** The users that a business administrator manages. */
public class UserAccessConfiguration {

    /** One managed user. */
    public static class User {
    }
}
