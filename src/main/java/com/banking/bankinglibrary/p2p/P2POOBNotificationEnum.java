package com.banking.bankinglibrary.p2p;

/** The outcome of a payment's out-of-band check: the payment goes on, or it failed. */
public enum P2POOBNotificationEnum {
    CONTINUE_PAYMENT, FAIL_PAYMENT
}
