package com.banking.apigeeconnectionmodule.api;

/**
 * Part of the stand-in for the maker's Apigee gateway module (see ApigeeConnection).
 */
public interface OAuthTokenListener {
    void onTokenReceived(String token);

    void onError(ApigeeConnection.ErrorType errorType);
}
