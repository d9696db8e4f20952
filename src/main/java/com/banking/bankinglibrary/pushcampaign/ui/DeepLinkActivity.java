package com.banking.bankinglibrary.pushcampaign.ui;

import android.net.Uri;
import android.os.Bundle;

import com.banking.bankinglibrary.controller.IFSActivityController;

import app.deeplink.DeepLinkHandler;

/** The entry of the app's deep links: hands the link to DeepLinkHandler, which opens its screen. */
public class DeepLinkActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (uri != null) {
            new DeepLinkHandler().handleDeepLink(this, uri, uri.toString());
        }
    }
}
