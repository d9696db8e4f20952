package com.banking.apigeeconnectionmodule.api;

/**
 * Part of the stand-in for the maker's Apigee gateway module (see ApigeeConnection).
 */
public interface RequestListener {
    void onSuccess();

    void onError(ApigeeConnection.ErrorType errorType);
}
