package com.banking.bankinglibrary.model.request.beans;

/** Records whether the customer accepted a disclosure of the given type (request type 1093). */
public class ESignDisclosureInfoObj extends BaseInfoObj {
    private String fiId;
    private String disclosureType;
    private String fiCustomerId;
    private String updatedDate;
    private boolean accepted;
    private boolean existingDisclosure;

    public ESignDisclosureInfoObj() {
        super(1093);
    }

    public void setFIID(String fiId) {
        this.fiId = fiId;
    }

    public void setDisclosureType(String disclosureType) {
        this.disclosureType = disclosureType;
    }

    public void setFICustomerId(String fiCustomerId) {
        this.fiCustomerId = fiCustomerId;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    /** Whether the customer already has a disclosure of this type, so it is updated, not added. */
    public void setExistingDisclosure(boolean existingDisclosure) {
        this.existingDisclosure = existingDisclosure;
    }
}
