package com.banking.apigeeconnectionmodule.api;

import java.util.ArrayList;

import di.com.commonmodule.datacontainers.WearBalance;

/**
 * Part of the stand-in for the maker's Apigee gateway module (see ApigeeConnection).
 */
public interface AccountsListener {
    void onSuccess(ArrayList<WearBalance> accounts);

    void onError(ApigeeConnection.ErrorType errorType);
}
