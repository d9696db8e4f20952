package com.banking.bankinglibrary.model.datacontainer.subscription;

/** The kind of event that a push-alert subscription watches. */
public enum EventTypeEnum {
    /** An account's balance falls below the threshold. */
    LOW_BALANCE,
    /** A withdrawal from an account is above the threshold. */
    LARGE_WITHDRAWAL
}
