package com.banking.bankinglibrary.model.datacontainer.common;

/** One account of the user, as the account summary lists it. */
public class Account {
    private String id;
    private String name;
    private String accountNumber;
    private String accountType;
    private int displayOrder;

    public Account() {
    }

    public Account(String id, String name, String accountNumber, String accountType) {
        this.id = id;
        this.name = name;
        this.accountNumber = accountNumber;
        this.accountType = accountType;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }
}
