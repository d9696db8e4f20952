package com.banking.bankinglibrary.model.request.beans;

/** Asks for the users whose access the signed-in business administrator manages (request type 2018). */
public class UserAccessInfoObj extends BaseInfoObj {
    private String fiId;
    private String fiCustomerId;

    public UserAccessInfoObj() {
        super(2018);
    }

    public void setFIID(String fiId) {
        this.fiId = fiId;
    }

    public void setFICustomerId(String fiCustomerId) {
        this.fiCustomerId = fiCustomerId;
    }
}
