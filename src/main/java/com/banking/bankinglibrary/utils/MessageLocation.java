package com.banking.bankinglibrary.utils;

/** Where on the accounts screen a server message is shown. */
public enum MessageLocation {
    MOBILE_ACCOUNT_TOP_1,
    MOBILE_ACCOUNT_TOP_2,
    MOBILE_ACCOUNT_TOP_3,
    MOBILE_ACCOUNT_CARD
}
