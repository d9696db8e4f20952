package com.banking.bankinglibrary.events;

/**
 * The out-of-band check got an invalid response.
 */
public class OOBInvalidResponseEvent implements java.io.Serializable {
}
