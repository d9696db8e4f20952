package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/** The business payments that wait for approval. */
public class BusinessPaymentApprovalsDataContainer extends BaseDataContainer {
}
