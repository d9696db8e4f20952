package com.banking.apigeeconnectionmodule.api;

import java.util.ArrayList;

import di.com.commonmodule.datacontainers.Transaction;

/**
 * Part of the stand-in for the maker's Apigee gateway module (see ApigeeConnection).
 */
public interface TransactionListener {
    void onSuccess(ArrayList<Transaction> transactions);

    void onError(ApigeeConnection.ErrorType errorType);
}
