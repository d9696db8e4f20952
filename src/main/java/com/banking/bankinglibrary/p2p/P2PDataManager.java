package com.banking.bankinglibrary.p2p;

/** Loads and keeps the P2P data of the user. */
public class P2PDataManager {
    /** The state of the P2P data, passed to app.callbacks.P2PDataListener.onStatusChanged. */
    public enum P2PDataStatus {
    }
}
