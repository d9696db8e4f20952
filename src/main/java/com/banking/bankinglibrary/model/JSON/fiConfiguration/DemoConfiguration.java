package com.banking.bankinglibrary.model.JSON.fiConfiguration;

/** The FI configuration section with the demo mode settings. */
public class DemoConfiguration extends FIConfiguration {
}
