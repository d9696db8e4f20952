package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/** How many payments wait for the business user's approval. */
public class BusinessApprovalCountDataContainer extends BaseDataContainer {
    private String approvalsTotalCount;

    public String getApprovalsTotalCount() {
        return approvalsTotalCount;
    }
}
