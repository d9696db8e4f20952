package com.getsensibill.core;

import com.getsensibill.core.analytic.Transaction;

/** Stand-in (see SensibillSDK): told of a receipt's transaction. */
public interface TransactionDataObserver {
    void onTransaction(Transaction transaction);

    static TransactionDataObserver fromLambda(TransactionDataObserver observer) {
        return observer;
    }
}
