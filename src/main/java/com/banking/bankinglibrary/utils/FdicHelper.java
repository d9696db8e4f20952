package com.banking.bankinglibrary.utils;

import android.view.View;

import com.banking.bankinglibrary.model.datacontainer.common.Account;

/** The FDIC disclosure of a transfer: about its destination account (FdicUtils). */
public final class FdicHelper {

    private FdicHelper() {
    }

    public static FdicUI createFdicUi(Account to, Account from) {
        return new FdicUI(to.getAccountType());
    }

    public static void showFdic(View root, FdicPages page, FdicUI ui) {
        FdicUtils.applyPageDisclosure(root, page, ui.accountType);
    }
}
