package com.banking.bankinglibrary.model.JSON.fiConfiguration;

/** The FI configuration section with the FDIC disclosure settings. */
public class FDIC extends FIConfiguration {
}
