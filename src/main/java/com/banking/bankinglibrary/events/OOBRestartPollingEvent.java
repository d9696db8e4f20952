package com.banking.bankinglibrary.events;

/**
 * Asks the out-of-band polling screen to poll again.
 */
public class OOBRestartPollingEvent implements java.io.Serializable {
}
