package com.banking.bankinglibrary.utils;

/** The message requests of the legacy request path, with their request types. */
public enum MessageRequestTypeEnum {
    /** The customer no longer wants to see a message. */
    MESSAGE_OPTOUT(1047);

    private final int requestType;

    MessageRequestTypeEnum(int requestType) {
        this.requestType = requestType;
    }

    public int getRequestType() {
        return requestType;
    }
}
