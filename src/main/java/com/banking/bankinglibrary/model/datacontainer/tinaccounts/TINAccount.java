package com.banking.bankinglibrary.model.datacontainer.tinaccounts;

import com.banking.bankinglibrary.model.datacontainer.common.Account;

import java.util.List;

/** One tax id (business or retail) of a multi-account user, with its accounts. */
public class TINAccount {
    private String productUserGuid;
    private List<Account> accounts;

    public String getProductUserGuid() {
        return productUserGuid;
    }

    public void setAccounts(List<Account> accounts) {
        this.accounts = accounts;
    }
}
