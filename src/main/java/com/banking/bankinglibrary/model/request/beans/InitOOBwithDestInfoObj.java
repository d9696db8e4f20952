package com.banking.bankinglibrary.model.request.beans;

/**
 * Starts the out-of-band check at a number on file (request type 1030): the bank texts it (SMS) or
 * calls it (VOICE), and the customer answers there.
 */
public class InitOOBwithDestInfoObj extends BaseInfoObj {
    private String channelType;
    private String idType;
    private String contactInfo;

    public InitOOBwithDestInfoObj() {
        super(1030);
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }
}
