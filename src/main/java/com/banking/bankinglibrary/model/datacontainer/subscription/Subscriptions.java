/*
 * Wraps the scheduled transfers for the session: the constructor keeps the caller's list by
 * reference, and getSubscriptions returns that same list.
 */
package com.banking.bankinglibrary.model.datacontainer.subscription;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.List;

/** The user's scheduled transfers as the session keeps them. */
public class Subscriptions extends BaseDataContainer {
    private final List<Subscription> subscriptions;

    public Subscriptions(List<Subscription> subscriptions) {
        this.subscriptions = subscriptions;
    }

    public List<Subscription> getSubscriptions() {
        return subscriptions;
    }
}
