package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/** The result of declining a business payment. */
public class BusinessApprovalDeclineDataContainer extends BaseDataContainer {
}
