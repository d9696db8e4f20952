package com.banking.bankinglibrary.model.datacontainer;

/** The accounts that transfers can use; kept apart from the account summary's. */
public class TransfersAccountsContainer extends AccountDetailsDataContainer {
}
