package com.banking.bankinglibrary.utils;

import android.view.View;

/** The FDIC banner at the top of a page: the page's disclosure, whatever the account type. */
public final class FdicBannerUtils {

    private FdicBannerUtils() {
    }

    public static void show(View root, FdicPages page) {
        FdicUtils.applyPageDisclosure(root, page, null);
    }
}
