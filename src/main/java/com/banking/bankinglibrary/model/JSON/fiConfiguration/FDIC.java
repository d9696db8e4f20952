package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import java.util.List;

/**
 * The FI configuration section with the FDIC disclosure settings: its text, the pages that show
 * it (FdicPages names) and the account types it does not cover.
 */
public class FDIC extends FIConfiguration {
    private String disclosureText;
    private List<String> pages;
    private List<String> uninsuredAccountTypes;

    public String getDisclosureText() {
        return disclosureText;
    }

    public List<String> getPages() {
        return pages;
    }

    public List<String> getUninsuredAccountTypes() {
        return uninsuredAccountTypes;
    }
}
