/*
 * Collects the fields of a check-image request through setters; nothing here reads them back, and
 * the request type is fixed in BaseInfoObj when the object is built.
 */
package com.banking.bankinglibrary.model.request.beans;

/** A check's front image for the bank to check, with the account and amount (request type 1016). */
public class RDCCheckInfoObj extends BaseInfoObj {
    private String accountId;
    private String amount;
    private String rdcSessionId;
    private String rdcAccountValue;
    private String imageGenerator;
    private String imageGeneratorVersion;
    private String imageData;
    private String additionalImageData;
    private boolean vertify;

    public RDCCheckInfoObj() {
        // The public form always sends type 1016.
        this(1016);
    }

    /**
     * Lets a subclass reuse every field under its own type; RDCDepositCheckInfoObj passes 1017
     * here.
     */
    protected RDCCheckInfoObj(int requestType) {
        super(requestType);
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setRDCSessionId(String rdcSessionId) {
        this.rdcSessionId = rdcSessionId;
    }

    public void setRDCAccountValue(String rdcAccountValue) {
        this.rdcAccountValue = rdcAccountValue;
    }

    public void setImageGenerator(String imageGenerator) {
        this.imageGenerator = imageGenerator;
    }

    public void setImageGeneratorVersion(String imageGeneratorVersion) {
        this.imageGeneratorVersion = imageGeneratorVersion;
    }

    /** The image, base64. */
    public void setImageData(String imageData) {
        this.imageData = imageData;
    }

    public void setAdditionalImageData(String additionalImageData) {
        this.additionalImageData = additionalImageData;
    }

    /**
     * Stores the flag under the field's own spelling, vertify; it stays false until this is
     * called.
     */
    public void setIsVertify(boolean vertify) {
        this.vertify = vertify;
    }
}
