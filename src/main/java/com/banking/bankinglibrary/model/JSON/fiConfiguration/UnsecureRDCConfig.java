package com.banking.bankinglibrary.model.JSON.fiConfiguration;

/** The FI configuration section with the check deposit settings known before login. */
public class UnsecureRDCConfig extends FIConfiguration {
}
