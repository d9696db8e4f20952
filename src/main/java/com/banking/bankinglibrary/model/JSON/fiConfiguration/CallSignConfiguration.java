package com.banking.bankinglibrary.model.JSON.fiConfiguration;

/** The FI configuration section with the CallSign fraud detection settings. */
public class CallSignConfiguration extends FIConfiguration {
}
