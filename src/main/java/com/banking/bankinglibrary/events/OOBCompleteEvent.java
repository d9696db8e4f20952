package com.banking.bankinglibrary.events;

/**
 * The out-of-band check ended, accepted or not.
 */
public class OOBCompleteEvent implements java.io.Serializable {

    private final boolean accepted;

    public OOBCompleteEvent(boolean accepted) {
        this.accepted = accepted;
    }

    public boolean isAccepted() {
        return accepted;
    }
}
