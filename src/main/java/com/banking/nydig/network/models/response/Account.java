package com.banking.nydig.network.models.response;

/** A crypto user's account at NYDIG: its currency and balance. */
public class Account {
    public String id;
    public String currency;
    public String balance;
}
