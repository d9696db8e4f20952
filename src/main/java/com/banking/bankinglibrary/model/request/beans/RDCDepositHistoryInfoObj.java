package com.banking.bankinglibrary.model.request.beans;

/** Asks for the user's check deposits (request type 1018). */
public class RDCDepositHistoryInfoObj extends BaseInfoObj {

    public RDCDepositHistoryInfoObj() {
        super(1018);
    }

    /** The product user whose deposits are asked for (the Alvetec deposit screen's PRODUCT_USERID_KEY). */
    private String productUserGuid;

    public void setProductUserGuid(String productUserGuid) {
        this.productUserGuid = productUserGuid;
    }
}
