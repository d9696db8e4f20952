package com.banking.bankinglibrary.model.datacontainer.common;

import com.banking.core.models.response.AccountsResponseModel;

/** Turns an account of the Epoxy accounts service into the app's Account. */
public final class EpoxyToCBSAccountMapper {

    private EpoxyToCBSAccountMapper() {
    }

    public static Account getCBSAccount(AccountsResponseModel.AccountFeatureCardModel model) {
        return new Account(model.getId(), model.getName(), model.getAccountNumber(), model.getAccountType());
    }
}
