package com.banking.bankinglibrary.model.JSON;

import java.util.ArrayList;
import java.util.List;

import di.com.commonmodule.datacontainers.WearBalance;

/** The order of the quick balance accounts, sent as JSON: {"accounts": ["id1", "id2", ...]}. */
public class QuickBalanceAccountOrder {
    private final List<String> accounts = new ArrayList<>();

    /** Appends the ids of the given accounts, in their order. */
    public void addAccounts(List<WearBalance> accountList) {
        for (WearBalance balance : accountList) {
            accounts.add(balance.getId());
        }
    }
}
