package com.banking.bankinglibrary.model.JSON.fiConfiguration;

/** The FI configuration section with the rules of the login credentials. */
public class CredentialConfiguration extends FIConfiguration {
}
