package com.banking.bankinglibrary.p2p;

/**
 * Why a payment's out-of-band check ended: the bank's service failed, the user has no number to
 * check with, or none (the payment is held).
 */
public enum P2POOBErrorNotificationEnum {
    OOB_SERVICE_ERROR, OOB_NO_DESTINATIONS, OOB_ERROR_NONE
}
