/*
 * Value equality by account name and number, with a matching hash, lets the trade dashboard find
 * its chosen account in a refreshed list.
 */
package com.banking.nydig.network.models.response;

import java.util.Objects;

/** A checking account of the bank that can fund trades. */
public class CheckingAccountsModel {
    public String accountName;
    public String accountNumber;

    @Override
    public boolean equals(Object o) {
        // Objects.equals counts two null names or two null numbers as equal.
        return o instanceof CheckingAccountsModel && Objects.equals(accountName, ((CheckingAccountsModel) o).accountName)
                && Objects.equals(accountNumber, ((CheckingAccountsModel) o).accountNumber);
    }

    @Override
    public int hashCode() {
        return Objects.hash(accountName, accountNumber);
    }
}
