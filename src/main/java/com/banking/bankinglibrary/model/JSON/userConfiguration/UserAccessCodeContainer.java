package com.banking.bankinglibrary.model.JSON.userConfiguration;

/** The access code issued to a managed user. */
public class UserAccessCodeContainer {
}
