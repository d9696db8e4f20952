package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/** The user's earlier check deposits. */
public class RDCGetRemoteDepositsDataContainer extends BaseDataContainer {
}
