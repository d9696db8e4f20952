/*
 * Event holding the id of a failed out-of-band polling request, set once at construction.
 */
package com.banking.bankinglibrary.events;

/**
 * An out-of-band polling request failed.
 */
public class OOBRequestErrorEvent implements java.io.Serializable {

    private final int requestId;

    public OOBRequestErrorEvent(int requestId) {
        this.requestId = requestId;
    }
}
