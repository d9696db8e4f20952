package com.banking.bankinglibrary.utils;

import android.view.View;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FDIC;

import app.configuration.ConfigRegistry;

/**
 * The FDIC disclosure: the FI configuration lists the pages that show it and its text. Accounts
 * of the types it names as not insured get no disclosure.
 */
public final class FdicUtils {

    private FdicUtils() {
    }

    public static boolean isPageEnabled(String page) {
        FDIC fdic = ConfigRegistry.get(FDIC.class);
        return fdic != null && fdic.getPages() != null && fdic.getPages().contains(page);
    }

    /** Shows the disclosure in root's fdic_disclosure view when the page and account type take it. */
    public static void applyPageDisclosure(View root, FdicPages page, String accountType) {
        TextView disclosure = root == null ? null : root.findViewById(R.id.fdic_disclosure);
        if (disclosure == null) {
            return;
        }
        FDIC fdic = ConfigRegistry.get(FDIC.class);
        boolean show = isPageEnabled(page.toString())
                && (fdic.getUninsuredAccountTypes() == null || !fdic.getUninsuredAccountTypes().contains(accountType));
        disclosure.setText(show ? fdic.getDisclosureText() : null);
        disclosure.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
