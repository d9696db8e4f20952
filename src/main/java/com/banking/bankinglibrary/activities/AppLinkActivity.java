/*
 * Entry point for incoming app links: each link is logged and checked by AppLinkParser, and the
 * activity finishes in onCreate whatever the outcome. Unsupported links are only logged. A
 * supported link while logged out is recorded with the current time and the login screen is
 * opened. While logged in, a direct link opens straight away, and any other link turns on
 * shortcuts and goes through AppLinkNavigator, whose callback routes through AppLinkRouter.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.banking.bankinglibrary.utils.AppLinkEvent;
import com.banking.bankinglibrary.utils.AppLinkNavigator;
import com.banking.bankinglibrary.utils.AppLinkParser;
import com.banking.bankinglibrary.utils.AppLinkRouter;
import com.banking.bankinglibrary.utils.AppLinkTracker;
import com.banking.bankinglibrary.utils.Utils;

import navigation.ActivityNavigator;
import app.session.SessionManager;

/**
 * Handles App Link.
 */
public class AppLinkActivity extends AppLinkBaseActivity {

    public ActivityNavigator appLinkHandler;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.logMessage("AppLinkActivity", "App Link received: " + getIntent().getData());
        final AppLinkParser linkParser = new AppLinkParser(this);
        if (linkParser.isSupportedLink(getIntent().getData())) {
            if (!SessionManager.getInstance().isLoggedIn()) {
                recordAppLink();
                openLoginScreen();
            } else if (linkParser.isDirectLink(getIntent().getData())) {
                linkParser.openDirectLink(this, getIntent().getData());
            } else {
                SessionManager.getInstance().setShortcutsEnabled(true);
                final AppLinkNavigator appLinkNavigator = new AppLinkNavigator(this);
                appLinkNavigator.prepare(getIntent().getData());
                appLinkNavigator.navigate(getIntent().getData(), this::handleLinkMessage);
            }

        } else {
            Utils.logMessage("AppLinkActivity", "Not supported App Link: " + getIntent().getData());
        }
        finish();

    }

    public final void recordAppLink() {
        // Stores the full link string with a millisecond timestamp; this is called only after
        // isSupportedLink has accepted the link.
        final String data = getIntent().getData().toString();
        AppLinkTracker.record(new AppLinkEvent(data, System.currentTimeMillis()));
    }

    public final void openLoginScreen() {
        final Intent mIntent = new Intent(AppLinkActivity.this, LoginActivity.class);
        startActivity(mIntent);
    }

    private void handleLinkMessage(final Message message) {
        // The message content is not read; routing uses the appLinkHandler field and this
        // activity, with null as the third argument.
        AppLinkRouter.route(appLinkHandler, this, null);
    }
}
