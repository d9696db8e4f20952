package com.banking.bankinglibrary.model.datacontainer;

/** The bank's branch and ATM locations. */
public class LocationDataContainer extends BaseDataContainer {
}
