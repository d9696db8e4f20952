package com.banking.bankinglibrary.model.datacontainer.subscription;

/** A condition on an amount: the alert comes when the amount crosses the threshold. */
public class SubscriptionThreshold extends SubscriptionCondition {
    private final boolean decimal;

    public SubscriptionThreshold(String editorValue, boolean decimal) {
        super(editorValue);
        this.decimal = decimal;
    }

    /** True when the threshold is an amount with cents; else a whole number. */
    public boolean allowsDecimal() {
        return decimal;
    }
}
