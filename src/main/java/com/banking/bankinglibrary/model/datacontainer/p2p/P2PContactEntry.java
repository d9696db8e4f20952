package com.banking.bankinglibrary.model.datacontainer.p2p;

/** A contact that P2P payments can be sent to. */
public class P2PContactEntry {
}
