/*
 * Builds the account-list request; setters fill the FI id, customer id and retail-TIN flag that
 * form its body, and setRequestType switches the type, for example to 1073.
 */
package com.banking.bankinglibrary.model.request.beans;

/**
 * Asks for the customer's accounts (request type 1002, or 1073 to bypass the server's cache).
 */
public class AccountDetailsInfoObj extends BaseInfoObj {
    private String fiId;
    private String fiCustomerId;
    private boolean retailTinSelected;
    /**
     * The base class fixes its type at construction, so getRequestType is overridden to report
     * this field instead; transient keeps it out of the body.
     */
    private transient int requestType = 1002;

    public AccountDetailsInfoObj() {
        super(1002);
    }

    public void setFIID(String fiId) {
        this.fiId = fiId;
    }

    public void setFICustomerId(String fiCustomerId) {
        this.fiCustomerId = fiCustomerId;
    }

    public void setRetailTinSelected(boolean retailTinSelected) {
        this.retailTinSelected = retailTinSelected;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    @Override
    public int getRequestType() {
        return requestType;
    }
}
