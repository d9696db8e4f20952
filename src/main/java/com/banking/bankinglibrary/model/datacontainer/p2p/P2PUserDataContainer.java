package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/** The bank's answer on the user's P2P enrolment. */
public class P2PUserDataContainer extends BaseDataContainer {
    private boolean registered;

    public boolean isRegistered() {
        return registered;
    }
}
