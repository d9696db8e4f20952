package com.banking.bankinglibrary.utils;

/** What a page's FDIC disclosure is about: the type of the account the money goes to. */
public class FdicUI {
    public final String accountType;

    public FdicUI(String accountType) {
        this.accountType = accountType;
    }
}
