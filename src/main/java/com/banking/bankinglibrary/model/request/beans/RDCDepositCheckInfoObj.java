package com.banking.bankinglibrary.model.request.beans;

/**
 * Submits the deposit, with the back image (request type 1017); the bank evaluates the images and
 * uploads them again when asked.
 */
public class RDCDepositCheckInfoObj extends RDCCheckInfoObj {
    private boolean doEvaluation;
    private boolean doUpload;

    public RDCDepositCheckInfoObj() {
        super(1017);
    }

    public void setDoEvaluation(boolean doEvaluation) {
        this.doEvaluation = doEvaluation;
    }

    public void setDoUpload(boolean doUpload) {
        this.doUpload = doUpload;
    }
}
