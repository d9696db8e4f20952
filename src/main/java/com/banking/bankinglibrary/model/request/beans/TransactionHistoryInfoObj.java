/*
 * Holds a transaction-history query whose four values are fixed at construction and read back
 * through getters; type 1003 goes to BaseInfoObj first.
 */
package com.banking.bankinglibrary.model.request.beans;

/** Asks for an account's transactions between two dates, yyyy-MM-dd (request type 1003). */
public class TransactionHistoryInfoObj extends BaseInfoObj {
    private final String accountId;
    private final String fiCustomerId;
    private final String startDate;
    private final String endDate;

    /**
     * No argument is checked here, so a null or an end date before the start date reaches the
     * request as given.
     */
    public TransactionHistoryInfoObj(String accountId, String fiCustomerId, String startDate, String endDate) {
        super(1003);
        this.accountId = accountId;
        this.fiCustomerId = fiCustomerId;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getFiCustomerId() {
        return fiCustomerId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
