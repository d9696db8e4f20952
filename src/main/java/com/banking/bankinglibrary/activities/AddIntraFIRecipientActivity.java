/*
 * Hosts the add-recipient fragment and turns its outcome into an activity result for the screen
 * that started it. The fragment's AddRecipientEvent arrives through an event bus subscription:
 * success returns result code 3 with the new recipient id, and failure returns 2. The back key
 * also returns 2 after refreshing fragments, so the caller sees cancel and failure the same way.
 * The config cache holds this activity only between onResume and onPause.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

import events.AddRecipientEvent;
import tracking.AnalyticsTracker;
import org.greenrobot.eventbus.Subscribe;

/**
 * Activity that adds a recipient for transfers within the same institution.
 *
 */
public class AddIntraFIRecipientActivity extends IFSActivityController {

    @Override
    public boolean isItemEnabled(int itemId) {
        if (android.R.id.home == itemId) {
            hideKeyboard();
        }
        return super.isItemEnabled(itemId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBarWrapper.setTitle(R.string.add_recipient_screen_title);

        setupLayout(R.layout.add_intra_fi_recipient_activity, new int[]{R.id.fragment_add_recipient});

        AnalyticsTracker.trackState(IfsAppState.TRANSFER_RECIPIENT_ADD);

    }

    @Subscribe
    public void onIntraFIAddSuccessEvent(AddRecipientEvent event) {
        // Both branches end with finish, so any AddRecipientEvent received closes the screen.
        if (event.isSuccess()) {
            AnalyticsTracker.trackState(IfsAppState.TRANSFER_RECIPIENT_ADDED);

            final String recipientId = event.getRecipientId();
            Intent extrasIntent = new Intent();
            extrasIntent.putExtra("ADD_INTRA_FI_RECIPIENT_ID_KEY", recipientId);

            setResult(3, extrasIntent);

            finish();
        } else {
            setResult(2, new Intent());
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, and super.onKeyDown never receives it.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            refreshFragments();
            setResult(2, new Intent());
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {

        // Unregistering before super.onPause mirrors registering after super.onResume.
        Utils.getConfigCache().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
        Utils.getConfigCache().register(this);
    }

}
