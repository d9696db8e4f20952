package com.banking.nydig.network.models.response;

/** A crypto user's address, as far as NYDIG needs it. */
public class Address {
    public String state;
    public String country;
}
