package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.common.Account;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The user's accounts, as the server lists them, for the TIN account (fiAccountOwnerId) they
 * belong to. postProcess must run once the list is filled, before getSortedList is read.
 */
public class AccountDetailsDataContainer extends BaseDataContainer {
    private String fiAccountOwnerId;
    private List<Account> list = new ArrayList<>();
    private transient List<Account> sortedList = new ArrayList<>();
    private transient boolean invalidated;
    private boolean noCacheEnabled;

    public List<Account> getList() {
        return list;
    }

    /** Sorts the accounts by display order; accounts of equal order keep their place in the list. */
    public void postProcess() {
        sortedList = new ArrayList<>(list);
        sortedList.sort(Comparator.comparingInt(Account::getDisplayOrder));
    }

    public List<Account> getSortedList() {
        return sortedList;
    }

    public String getFiAccountOwnerId() {
        return fiAccountOwnerId;
    }

    /** Marks the accounts as outdated, so that the next screen fetches them again. */
    public void invalidate(boolean invalidated) {
        this.invalidated = invalidated;
    }

    public boolean isInvalidated() {
        return invalidated;
    }

    /** Whether the server asks for the accounts to be fetched uncached (request type 1073). */
    public boolean isNoCacheEnabled() {
        return noCacheEnabled;
    }
}
