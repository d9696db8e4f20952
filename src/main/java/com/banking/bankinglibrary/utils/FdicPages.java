package com.banking.bankinglibrary.utils;

/** The screens that may carry the FDIC disclosure; the FI configuration names them. */
public enum FdicPages {
    HOME,
    TRANSACTION_HISTORY,
    RDC,
    TRANSFER
}
