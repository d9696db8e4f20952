package com.banking.apigeeconnectionmodule.api;

import com.google.android.gms.wearable.DataMap;

/**
 * Part of the stand-in for the maker's Apigee gateway module (see ApigeeConnection): the accounts
 * for the watch, as a DataMap.
 */
public interface GetBalanceRequestCallback {
    void onSuccess(DataMap dataMap);

    void onError(ApigeeConnection.ErrorType errorType);
}
