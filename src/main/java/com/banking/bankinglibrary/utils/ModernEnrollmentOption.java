package com.banking.bankinglibrary.utils;

/** The ways the FI configuration can enroll users in the modern services. */
public enum ModernEnrollmentOption {
    AUTO_ENROLL
}
