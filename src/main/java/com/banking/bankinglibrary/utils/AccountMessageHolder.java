package com.banking.bankinglibrary.utils;

import com.banking.bankinglibrary.model.datacontainer.MessageDataContainer;

/** The server message shown as a card above the account list; none when the message is null. */
public class AccountMessageHolder {

    private final MessageDataContainer message;

    public AccountMessageHolder(MessageDataContainer message) {
        this.message = message;
    }

    public boolean hasMessage() {
        return message != null;
    }

    public MessageDataContainer getMessage() {
        return message;
    }
}
