package com.banking.bankinglibrary.model.request.beans;

/**
 * Asks for the user's push-alert subscriptions (request type 1130); one that names an alert (its
 * event and account) saves it first, turned on or off and with its threshold.
 */
public class AlertSubscriptionsInfoObj extends BaseInfoObj {
    private String eventType;
    private String accountId;
    private Boolean active;
    private String threshold;

    public AlertSubscriptionsInfoObj() {
        super(1130);
    }

    public AlertSubscriptionsInfoObj(String eventType, String accountId, boolean active, String threshold) {
        this();
        this.eventType = eventType;
        this.accountId = accountId;
        this.active = active;
        this.threshold = threshold;
    }
}
