package com.banking.apigeeconnectionmodule.api;

import com.google.android.gms.wearable.DataMap;

/**
 * Part of the stand-in for the maker's Apigee gateway module (see ApigeeConnection): an account's
 * transactions for the watch, as a DataMap.
 */
public interface GetTransactionMapCallback {
    void onSuccess(DataMap dataMap);

    void onError(ApigeeConnection.ErrorType errorType);
}
