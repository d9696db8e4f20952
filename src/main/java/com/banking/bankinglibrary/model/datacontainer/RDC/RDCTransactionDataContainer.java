package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/** The user's check deposit history as last loaded; a new deposit drops it so that it loads again. */
public class RDCTransactionDataContainer extends BaseDataContainer {
}
