/*
 * Shows the adaptive conversion screen as a single fragment slot in its own layout, with a title
 * and the drawer icon in place of an up arrow. Tapping home hides the keyboard before the usual
 * item handling, and the back key clears the fragment selection instead of running the base back
 * handling. Each resume records the adaptive conversion analytics state.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.KeyEvent;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;

import tracking.AnalyticsTracker;

/**
 * Adaptive conversion Activity.
 *
 */
public class AdaptiveConversionActivity extends IFSActivityController {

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

        setupLayout(R.layout.adaptive_conversion_activity, new int[]{R.id.fragment_adaptive_conversion});
        actionBarWrapper.setTitle(R.string.NavBarTitle_AdaptiveConversion);
        actionBarWrapper.setHomeAsUpEnabled(false);
        actionBarWrapper.setHomeAsUpIndicator(R.drawable.drawer_no_back_icon);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearFragmentSelection();
            // Returning false without calling super.onKeyDown reports the back key as not
            // consumed.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackState(IfsAppState.TRACK_ADAPTIVE_CONVERSION);
    }
}
