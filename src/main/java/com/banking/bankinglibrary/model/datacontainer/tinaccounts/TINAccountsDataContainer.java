package com.banking.bankinglibrary.model.datacontainer.tinaccounts;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.IndexedValue;

/** The TIN accounts of a multi-account user and the one selected. */
public class TINAccountsDataContainer extends BaseDataContainer {
    private List<TINAccount> tinAccounts;
    private TINAccount selectedTINAccount;
    private transient TINAccount selectedTINAccountForPushNotification;

    /** The TIN account with this product user GUID, or null. */
    public TINAccount getTINAccountByGuid(String guid) {
        if (tinAccounts != null && guid != null) {
            for (TINAccount account : tinAccounts) {
                if (guid.equals(account.getProductUserGuid())) {
                    return account;
                }
            }
        }
        return null;
    }

    /** The TIN account whose accounts hold this one (by its identifier), or null. */
    public TINAccount findOwnerTIN(Account account) {
        if (tinAccounts != null) {
            for (TINAccount tin : tinAccounts) {
                for (Account owned : tin.getAccounts()) {
                    if (owned.getAcctIdentifier().equals(account.getAcctIdentifier())) {
                        return tin;
                    }
                }
            }
        }
        return null;
    }

    public TINAccount getSelectedTINAccount() {
        return selectedTINAccount;
    }

    public void setSelectedTINAccount(TINAccount selectedTINAccount) {
        this.selectedTINAccount = selectedTINAccount;
    }

    /** The TIN account a check deposit goes to: the selected one. */
    public TINAccount getSelectedTINAccountForRDC() {
        return selectedTINAccount;
    }

    public List<TINAccount> getActiveTINAccounts() {
        List<TINAccount> active = new ArrayList<>();
        if (tinAccounts != null) {
            for (TINAccount account : tinAccounts) {
                if (account.isActive()) {
                    active.add(account);
                }
            }
        }
        return active;
    }

    /** The selected TIN account with its place among the active ones; null when none is selected. */
    public IndexedValue<TINAccount> getSelectedTINAccountIndexed() {
        int index = getActiveTINAccounts().indexOf(selectedTINAccount);
        return selectedTINAccount == null ? null : new IndexedValue<>(index, selectedTINAccount);
    }

    /** The TIN account that push notifications are registered for. */
    public void setSelectedTINAccountForPushNotification(TINAccount account) {
        selectedTINAccountForPushNotification = account;
    }
}
