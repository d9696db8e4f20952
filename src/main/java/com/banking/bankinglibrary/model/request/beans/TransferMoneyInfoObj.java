package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.utils.TransferUtils;

/**
 * A transfer between two accounts on the legacy request path, of the request type the transfer
 * form gives (its fee quote or the transfer itself); the memo only when one was typed.
 */
public class TransferMoneyInfoObj extends BaseInfoObj {
    private String amount;
    private String fromAccount;
    private String toAccount;
    private String userId;
    private String fromFICustomerId;
    private String toFICustomerId;
    private boolean isRetailTinSelected;
    private String transferType;
    private String paymentOptionType;
    private String transferMemo;

    /** The form's request type (TransferUtils: 10 the transfer, 11 and 12 a fee quote) is sent as its legacy request. */
    public TransferMoneyInfoObj(int requestType) {
        super(TransferUtils.getRequestCode(requestType));
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public void setToAccount(String toAccount) {
        this.toAccount = toAccount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFromFICustomerId(String fromFICustomerId) {
        this.fromFICustomerId = fromFICustomerId;
    }

    public void setToFICustomerId(String toFICustomerId) {
        this.toFICustomerId = toFICustomerId;
    }

    public void setIsRetailTinSelected(boolean isRetailTinSelected) {
        this.isRetailTinSelected = isRetailTinSelected;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    public void setPaymentOptionType(String paymentOptionType) {
        this.paymentOptionType = paymentOptionType;
    }

    public void setTransferMemo(String transferMemo) {
        this.transferMemo = transferMemo;
    }
}
