package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/**
 * The bank's answer on the user's check-deposit enrolment: the status (OK, NOT_REGISTERED,
 * PENDING, DISABLED, ERROR), the terms or status page as base64 XHTML and the largest deposit.
 */
public class RDCAcceptRegistrationDataContainer extends BaseDataContainer {
    private String registrationStatus;
    private String XHTML;
    private String maxDepositAmount;

    public String getRegistrationStatus() {
        return registrationStatus;
    }

    public String getXHTML() {
        return XHTML;
    }

    public String getMaxDepositAmount() {
        return maxDepositAmount;
    }
}
