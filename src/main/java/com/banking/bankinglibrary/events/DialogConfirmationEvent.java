package com.banking.bankinglibrary.events;

/**
 * Posted on the event bus when the user confirms a dialog. The request code tells the subscriber
 * which dialog it was; 0 when the dialog gave none.
 */
public class DialogConfirmationEvent {

    private final int requestCode;

    public DialogConfirmationEvent() {
        this(0);
    }

    public DialogConfirmationEvent(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
