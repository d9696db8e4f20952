package com.banking.bankinglibrary.model.datacontainer;

/** Whether the bank's locations could be loaded. */
public class LocationStatusDataContainer extends BaseDataContainer {
}
