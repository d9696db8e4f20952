package com.banking.apigeeconnectionmodule.api;

/**
 * Part of the stand-in for the maker's Apigee gateway module (see ApigeeConnection): hears the
 * balances of the quick balance accounts.
 */
public interface WearBalanceCallback extends AccountsListener {
}
