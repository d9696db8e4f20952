package com.banking.bankinglibrary.events;

/**
 * Confirmation of the dialog shown when a deep link cannot be opened.
 */
public class DeeplinkDialogEvent extends DialogConfirmationEvent {
}
