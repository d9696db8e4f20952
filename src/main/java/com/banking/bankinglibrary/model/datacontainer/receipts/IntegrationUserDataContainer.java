package com.banking.bankinglibrary.model.datacontainer.receipts;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/** The bank's answer about the user's receipts integration: the user's id there and, to a token request, the token. */
public class IntegrationUserDataContainer extends BaseDataContainer {
    private String integrationUserInternalId;
    private String accessToken;

    public String getIntegrationUserInternalId() {
        return integrationUserInternalId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
