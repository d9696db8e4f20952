package com.banking.bankinglibrary.model.datacontainer.p2p;

/** A contact that P2P payments can be sent to: the name and the phone number or email address paid. */
public class P2PContactEntry {
    private String fullName;
    private String contactTokenInfo;
    private P2PContactTokenTypeEnum type;

    public String getFullName() {
        return fullName;
    }

    public String getContactTokenInfo() {
        return contactTokenInfo;
    }

    public P2PContactTokenTypeEnum getType() {
        return type;
    }
}
