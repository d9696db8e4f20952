package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.List;

/** The user's earlier check deposits. */
public class RDCGetRemoteDepositsDataContainer extends BaseDataContainer {
    private List<RDCAccountDetails> accounts;

    /** The deposits, newest first; null until they are loaded. */
    public List<RDCAccountDetails> getAccounts() {
        return accounts;
    }
}
