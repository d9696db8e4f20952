package com.banking.bankinglibrary.fingerprint;

/**
 * Outcome of a fingerprint enrollment, verification or removal.
 */
public enum FingerPrintState {
    VERIFICATION_SUCCESS,
    AUTHENTICATION_ERROR,
    AUTHENTICATION_FAILED,
    AUTHENTICATION_HELP,
    AUTHENTICATION_KEY_INVALIDATED,
    AUTHENTICATION_PARTIAL_SUCCESS,
    ENROLLMENT_SUCCESS,
    ENROLLMENT_ERROR,
    UNENROLLMENT_ERROR,
    SYSTEM_ERROR,
    TIMEOUT_ERROR
}
