package com.banking.bankinglibrary.model.datacontainer.subscription;

/** A push-alert subscription of the user: the event it watches on an account and its condition. */
public class SubscriptionLink {
    private final EventTypeEnum eventType;
    private final String accountId;
    private final SubscriptionCondition subscriptionCondition;

    public SubscriptionLink(EventTypeEnum eventType, String accountId, SubscriptionCondition subscriptionCondition) {
        this.eventType = eventType;
        this.accountId = accountId;
        this.subscriptionCondition = subscriptionCondition;
    }

    public EventTypeEnum getEventType() {
        return eventType;
    }

    public String getAccountId() {
        return accountId;
    }

    public SubscriptionCondition getSubscriptionCondition() {
        return subscriptionCondition;
    }
}
