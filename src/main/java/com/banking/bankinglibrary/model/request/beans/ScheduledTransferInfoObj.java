package com.banking.bankinglibrary.model.request.beans;

/** The customer's scheduled transfers on the legacy request path: their list (1067) or, by subscription id, a deletion (1069). */
public class ScheduledTransferInfoObj extends BaseInfoObj {
    private String fiId;
    private String fiCustomerId;
    private String subscriptionId;

    public ScheduledTransferInfoObj(int requestType) {
        super(requestType);
    }

    public void setFIID(String fiId) {
        this.fiId = fiId;
    }

    public void setFICustomerId(String fiCustomerId) {
        this.fiCustomerId = fiCustomerId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }
}
