package com.banking.bankinglibrary.model.datacontainer.RDC;

/** One check deposit to an account: the account's name, the amount, its status and confirmation number. */
public class RDCAccountDetails {
    private String accountName;
    private String amount;
    private String depositStatus;
    private String confirmationNumber;

    public String getAccountName() {
        return accountName;
    }

    public String getAmount() {
        return amount;
    }

    public String getDepositStatus() {
        return depositStatus;
    }

    public String getConfirmationNumber() {
        return confirmationNumber;
    }
}
