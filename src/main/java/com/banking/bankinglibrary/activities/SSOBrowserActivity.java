package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.ContextHolder;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * The SSO browser screen: the partner site at KEY_SSO_REQUEST_URL, requested with the
 * KEY_SSO_REQUEST_HEADER headers, in the single-sign-on browser pane under KEY_SSO_WEBVIEW_TITLE.
 */
public class SSOBrowserActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ContextHolder browser = new ContextHolder();
            browser.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.dynamic_content, browser).commit();
        }
    }
}
