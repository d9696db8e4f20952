package com.banking.bankinglibrary.model.datacontainer.tinaccounts;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.List;

/** The TIN accounts of a multi-account user and the one selected. */
public class TINAccountsDataContainer extends BaseDataContainer {
    private List<TINAccount> tinAccounts;
    private TINAccount selectedTINAccount;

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
}
