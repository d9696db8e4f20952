package com.banking.bankinglibrary.model.datacontainer;

/** The multi-factor check that the server asks for (e.g. SECONDARY_AUTHENTICATION). */
public class MFADataContainer extends BaseDataContainer {
    private String mfaType;

    public String getMFAType() {
        return mfaType;
    }
}
