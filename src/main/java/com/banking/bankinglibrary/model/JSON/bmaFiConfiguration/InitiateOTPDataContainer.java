package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/** The answer to a request for a one-time passcode. */
public class InitiateOTPDataContainer extends BaseDataContainer {
}
