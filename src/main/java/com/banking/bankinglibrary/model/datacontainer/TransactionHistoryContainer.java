package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem;

import java.util.ArrayList;
import java.util.List;

/** One page of an account's history, as the legacy history request (1003) answers it. */
public class TransactionHistoryContainer extends BaseDataContainer {
    private String accountId;
    private List<HistoryItem> transactions = new ArrayList<>();

    public String getAccountId() {
        return accountId;
    }

    public List<HistoryItem> getTransactions() {
        return transactions;
    }
}
