package com.banking.bankinglibrary.model.datacontainer.p2p;

/** What a contact's token is: a phone number or an email address. */
public enum P2PContactTokenTypeEnum {
    PHONE("PHONE"), EMAIL("EMAIL");

    private final String value;

    P2PContactTokenTypeEnum(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /** Null for an unknown or missing value. */
    public static P2PContactTokenTypeEnum fromValue(String value) {
        for (P2PContactTokenTypeEnum type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
