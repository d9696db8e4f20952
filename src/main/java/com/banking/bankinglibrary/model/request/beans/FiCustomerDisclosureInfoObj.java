/*
 * Builds the secondary-disclosure decision request; setDisclosure takes any string, and the two
 * constants below supply the accept and reject values.
 */
package com.banking.bankinglibrary.model.request.beans;

/** Records the FI customer's decision on the FI's secondary disclosure (request type 1050). */
public class FiCustomerDisclosureInfoObj extends BaseInfoObj {
    /**
     * The values to pass to setDisclosure for accepting or rejecting the disclosure.
     */
    public static final String ACCEPT_DISCLOSURE = "ACCEPT";
    public static final String REJECT_DISCLOSURE = "REJECT";

    private String fiId;
    private String fiCustomerId;
    private String disclosure;

    public FiCustomerDisclosureInfoObj() {
        super(1050);
    }

    public void setFIID(String fiId) {
        this.fiId = fiId;
    }

    public void setFICustomerId(String fiCustomerId) {
        this.fiCustomerId = fiCustomerId;
    }

    public void setDisclosure(String disclosure) {
        this.disclosure = disclosure;
    }
}
