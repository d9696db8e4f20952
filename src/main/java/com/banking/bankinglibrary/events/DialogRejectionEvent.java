package com.banking.bankinglibrary.events;

/**
 * Posted on the event bus when the user rejects a dialog. The request code tells the subscriber which
 * dialog it was; 0 when the dialog gave none.
 */
public class DialogRejectionEvent {

    private final int requestCode;

    public DialogRejectionEvent() {
        this(0);
    }

    public DialogRejectionEvent(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
