/*
 * Carries one scheduled transfer in final fields that only the constructor sets, with ids, amount
 * and frequency as plain strings and the allowed actions as a list of action names. Being
 * Serializable, it can be handed along whole, and callers read it only through the getters.
 */
package com.banking.bankinglibrary.model.datacontainer.subscription;

import java.io.Serializable;
import java.util.List;

/** One scheduled transfer of the user, with the actions the bank allows on it (e.g. EDIT, DELETE). */
public class Subscription implements Serializable {
    private final String subscriptionId;
    private final String fromAccountId;
    private final String toAccountId;
    private final String amount;
    private final String frequency;
    /**
     * Kept as the caller's list reference, not a copy, so later changes to that list show through
     * getSubscriptionActions.
     */
    private final List<String> subscriptionActions;

    public Subscription(String subscriptionId, String fromAccountId, String toAccountId, String amount,
                        String frequency, List<String> subscriptionActions) {
        this.subscriptionId = subscriptionId;
        this.fromAccountId = fromAccountId;
        this.toAccountId = toAccountId;
        this.amount = amount;
        this.frequency = frequency;
        this.subscriptionActions = subscriptionActions;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public String getFromAccountId() {
        return fromAccountId;
    }

    public String getToAccountId() {
        return toAccountId;
    }

    /**
     * The amount stays text as the bank sent it; nothing here parses or checks it.
     */
    public String getAmount() {
        return amount;
    }

    public String getFrequency() {
        return frequency;
    }

    public List<String> getSubscriptionActions() {
        return subscriptionActions;
    }
}
