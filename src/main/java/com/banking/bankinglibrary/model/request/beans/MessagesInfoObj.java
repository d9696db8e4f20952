package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.utils.MessageRequestTypeEnum;

/** A request about the customer's messages; its type says which (e.g. opting out of one). */
public class MessagesInfoObj extends BaseInfoObj {
    private String fiId;
    private String fiCustomerId;
    private String messageId;

    public MessagesInfoObj(MessageRequestTypeEnum type) {
        super(type.getRequestType());
    }

    public void setFIID(String fiId) {
        this.fiId = fiId;
    }

    public void setFICustomerId(String fiCustomerId) {
        this.fiCustomerId = fiCustomerId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
