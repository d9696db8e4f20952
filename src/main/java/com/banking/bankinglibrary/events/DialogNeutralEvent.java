package com.banking.bankinglibrary.events;

/**
 * Posted on the event bus when the user picks the neutral button of a dialog. The request code tells the subscriber which
 * dialog it was; 0 when the dialog gave none.
 */
public class DialogNeutralEvent {

    private final int requestCode;

    public DialogNeutralEvent() {
        this(0);
    }

    public DialogNeutralEvent(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
