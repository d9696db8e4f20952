package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/** Whether the business user must confirm with a token. */
public class TokenEnforcementDataContainer extends BaseDataContainer {
}
