package com.banking.bankinglibrary.components.errorhandler;

/**
 * What an error dialog shows, and what its button does.
 */
public class ErrorStatus {

    /** What the screen does after the dialog: both close it (IFSActivityController). */
    public enum Action {
        BACK,
        DISMISS
    }

    private final String title;
    private final String message;
    private final Action action;

    public ErrorStatus(String title, String message, Action action) {
        this.title = title;
        this.message = message;
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public Action getAction() {
        return action;
    }
}
