package com.banking.bankinglibrary.model.JSON.navigation.item;

import java.util.List;

/**
 * A navigation entry that opens a web page of the institution with single sign-on.
 */
public class SSOItem extends Item {

    public SSOItem(String label, String iconUrl, String id, String featureId, String url, List<Item> items) {
        super(label, iconUrl, id, featureId, url, items, Type.SSO);
    }

    public String getUrl() {
        return url;
    }
}
