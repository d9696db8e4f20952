package com.banking.bankinglibrary.model.JSON.fiConfiguration;

/** Common type of the sections of the FI configuration that FiConfigurations hands out. */
public abstract class FIConfiguration {
}
