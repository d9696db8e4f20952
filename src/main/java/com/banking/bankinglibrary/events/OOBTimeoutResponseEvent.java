package com.banking.bankinglibrary.events;

/**
 * The out-of-band check timed out.
 */
public class OOBTimeoutResponseEvent implements java.io.Serializable {
}
