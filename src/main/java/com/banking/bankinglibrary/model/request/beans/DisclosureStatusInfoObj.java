package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.config.Disclosure;

/** Records the user's answer to a profile-status disclosure (E-Sign, TCPA) (request type 1092). */
public class DisclosureStatusInfoObj extends BaseInfoObj {
    private final String disclosureType;
    private final boolean accepted;

    public DisclosureStatusInfoObj(Disclosure disclosure, boolean accepted) {
        super(1092);
        this.disclosureType = disclosure.getType();
        this.accepted = accepted;
    }
}
