package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;

import java.util.List;
import java.util.Map;

/**
 * The multi-factor check that the server asks for (e.g. SECONDARY_AUTHENTICATION) and where it
 * stands (mfaStatus: SECONDARY_AUTHENTICATION_REQUIRED, ACCEPTED...): the numbers on file as shown
 * (displayNumberList) with their contacts by number for calls and texts, and the token a
 * one-time code is checked against.
 */
public class MFADataContainer extends BaseDataContainer {
    private String mfaType;
    private String mfaStatus;
    private List<String> displayNumberList;
    private Map<String, ContactInfo> callMap;
    private Map<String, ContactInfo> smsMap;
    private String totpTokenId;

    public String getMFAType() {
        return mfaType;
    }

    public String getMFAStatus() {
        return mfaStatus;
    }

    public List<String> getDisplayNumberList() {
        return displayNumberList;
    }

    public Map<String, ContactInfo> getCallMap() {
        return callMap;
    }

    public Map<String, ContactInfo> getSmsMap() {
        return smsMap;
    }

    public String getTotpTokenId() {
        return totpTokenId;
    }
}
