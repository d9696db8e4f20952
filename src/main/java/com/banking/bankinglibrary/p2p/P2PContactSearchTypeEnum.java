package com.banking.bankinglibrary.p2p;

/** How a P2P contact search matched its contacts. */
public enum P2PContactSearchTypeEnum {
}
