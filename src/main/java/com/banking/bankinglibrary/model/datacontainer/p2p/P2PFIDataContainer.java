package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/** The bank's P2P support details: the number a user calls about a payment. */
public class P2PFIDataContainer extends BaseDataContainer {
    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
