package com.banking.bankinglibrary.model.beans;

/** The address that an expedited bill pay check is sent to. */
public class ExpeditedCheckPaymentAddress {
}
