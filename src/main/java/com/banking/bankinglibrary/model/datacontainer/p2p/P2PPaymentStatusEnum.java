package com.banking.bankinglibrary.model.datacontainer.p2p;

/** The state of a P2P payment at the bank. */
public enum P2PPaymentStatusEnum {
    PENDING
}
