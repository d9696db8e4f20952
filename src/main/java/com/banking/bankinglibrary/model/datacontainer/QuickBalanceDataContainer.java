/*
 * Holds one account's quick-balance row state: the balance, the transactions once fetched, and
 * three display flags for a loading view, the transactions link and an error. Everything is set
 * from outside through plain setters. Nothing here keeps the flags consistent with each other or
 * with the list.
 */
package com.banking.bankinglibrary.model.datacontainer;

import java.util.ArrayList;

import di.com.commonmodule.datacontainers.Transaction;
import di.com.commonmodule.datacontainers.WearBalance;

/**
 * One row of the quick balance screen: the account's balance, and its transactions once asked
 * for (loading while showTransactions, the link hidden once asked, an error when they failed).
 */
public class QuickBalanceDataContainer {
    private WearBalance mQuickBalanceData;
    /**
     * Null until setmTransactionList is called. The setter keeps the caller's list itself, so
     * later changes to that list show here.
     */
    private ArrayList<Transaction> mTransactionList;
    /**
     * All three flags start false.
     */
    private boolean showTransactions;
    private boolean hideTransactionsLink;
    private boolean showTransactionError;

    public WearBalance getmQuickBalanceData() {
        return mQuickBalanceData;
    }

    public void setmQuickBalanceData(WearBalance balance) {
        mQuickBalanceData = balance;
    }

    public ArrayList<Transaction> getmTransactionList() {
        return mTransactionList;
    }

    public void setmTransactionList(ArrayList<Transaction> transactions) {
        mTransactionList = transactions;
    }

    public boolean isShowTransactions() {
        return showTransactions;
    }

    public void setShowTransactions(boolean showTransactions) {
        this.showTransactions = showTransactions;
    }

    public boolean isHideTransactionsLink() {
        return hideTransactionsLink;
    }

    public void setHideTransactionsLink(boolean hideTransactionsLink) {
        this.hideTransactionsLink = hideTransactionsLink;
    }

    public boolean isShowTransactionError() {
        return showTransactionError;
    }

    public void setShowTransactionError(boolean showTransactionError) {
        this.showTransactionError = showTransactionError;
    }
}
