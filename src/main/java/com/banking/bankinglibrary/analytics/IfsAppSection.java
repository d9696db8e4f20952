package com.banking.bankinglibrary.analytics;

/**
 * App sections reported through the analytics tracker.
 */
public enum IfsAppSection {
    ACCOUNTS,
    TRANSFERS
}
