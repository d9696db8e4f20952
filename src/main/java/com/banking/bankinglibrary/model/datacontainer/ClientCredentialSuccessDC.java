package com.banking.bankinglibrary.model.datacontainer;

/** An accepted one-time code. */
public class ClientCredentialSuccessDC extends BaseDataContainer {
}
