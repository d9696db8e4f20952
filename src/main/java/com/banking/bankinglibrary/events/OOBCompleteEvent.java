package com.banking.bankinglibrary.events;

/**
 * The out-of-band check ended, accepted or not.
 */
public class OOBCompleteEvent {

    private final boolean accepted;

    public OOBCompleteEvent(boolean accepted) {
        this.accepted = accepted;
    }
}
