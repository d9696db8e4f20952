/*
 * The transactions answer read by the transactions page; amounts and date stay strings and go
 * unchanged into the page's text.
 */
package com.banking.nydig.network.models.response;

import java.util.List;

/** The user's crypto transactions, newest first. */
public class CryptoTransactionsResponseModel {
    public List<Transaction> transactions;

    public static class Transaction {
        public String id;
        public String type;
        public String btcAmount;
        public String usdAmount;
        public String date;
    }
}
