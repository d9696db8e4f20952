/*
 * Pairs an account id with one page of history items; both are fixed at construction.
 */
package com.banking.bankinglibrary.model.datacontainer.epoxy;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.List;

/** One page of an account's history from the Epoxy service. */
public class EpoxyTransactionHistoryResponse extends BaseDataContainer {
    private final String accountId;
    private final List<HistoryItem> transactions;

    public EpoxyTransactionHistoryResponse(String accountId, List<HistoryItem> transactions) {
        this.accountId = accountId;
        // The list is kept, not copied, so changes to the caller's list show through
        // getTransactions.
        this.transactions = transactions;
    }

    public String getAccountId() {
        return accountId;
    }

    public List<HistoryItem> getTransactions() {
        return transactions;
    }
}
