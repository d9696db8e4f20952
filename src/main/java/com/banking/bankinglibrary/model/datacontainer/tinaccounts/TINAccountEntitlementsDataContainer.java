package com.banking.bankinglibrary.model.datacontainer.tinaccounts;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/** What the user may do with each TIN account. */
public class TINAccountEntitlementsDataContainer extends BaseDataContainer {
}
