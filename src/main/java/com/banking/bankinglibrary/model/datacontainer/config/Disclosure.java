package com.banking.bankinglibrary.model.datacontainer.config;

/** A disclosure the customer was shown, by its type. */
public class Disclosure {
    private String type;
    private boolean accepted;

    public String getType() {
        return type;
    }

    public boolean isAccepted() {
        return accepted;
    }
}
