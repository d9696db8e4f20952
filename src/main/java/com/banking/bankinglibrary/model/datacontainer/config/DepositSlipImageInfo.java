package com.banking.bankinglibrary.model.datacontainer.config;

/** A deposit slip image that the bank offers for check deposits. */
public class DepositSlipImageInfo {
}
