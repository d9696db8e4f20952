package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.JSON.Toggle;

/** Whether a retail user gets the Epoxy services. */
public class EpoxyCBSConfiguration {
    private Toggle cbs;

    public Toggle getCBS() {
        return cbs;
    }
}
