package com.banking.bankinglibrary.events;

/**
 * Asks the host to leave for the login screen.
 */
public class ExitToLoginScreenEvent {
}
