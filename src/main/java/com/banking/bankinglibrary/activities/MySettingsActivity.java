/*
 * Hosts the settings fragment and hides the bottom navigation while ViewListenerHelper reports its
 * state as shown, restoring it when hidden. onCreate sets up the layout, records a launch
 * analytics state and applies an optional title from the intent extras. The back key closes the
 * screen directly.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.ViewListenerHelper;

import tracking.AnalyticsTracker;

public class MySettingsActivity extends IFSActivityController {

    /**
     * Connects ViewListenerHelper callbacks to the bottom navigation. The size passed to onShown
     * is not used.
     */
    public ViewListenerHelper.StepUpListener settingsListener = new ViewListenerHelper.StepUpListener() {
        @Override
        public void onHidden() {
            MySettingsActivity.this.showBottomNav();
        }

        @Override
        public void onShown(int size) {
            MySettingsActivity.this.hideBottomNav();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int layoutId = R.layout.activity_my_settings;
        this.setupLayout(layoutId, new int[] {R.id.fragment_my_settings_id});
        AnalyticsTracker.trackState(IfsAppState.TRACK_MY_SETTINGS_LAUNCH);
        final Bundle extras = getIntent().getExtras();
        final String title = extras.getString("KEY_SSO_WEBVIEW_TITLE");
        // A missing or empty title leaves the action bar title as the base class set it.
        if (!TextUtils.isEmpty(title))
        {
            actionBarWrapper.setTitle(title);
        }

        // set up a listener on the root layout so that we can hide/show the bottom nav
        final View rootView = this.findViewById(R.id.my_settings_activity_layout_parent);
        // The listener is attached only when the layout contains this parent view. Without that
        // view, bottom-nav toggling does not happen.
        if(rootView != null) {
            (new ViewListenerHelper(rootView)).setStepUpListener(this.settingsListener);
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean keyConsumed = false;

        switch (keyCode) {
            // Back finishes the activity without calling the base handler, and the method still
            // returns false for it. Every other key is handled by the base class.
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                break;
            default:
                keyConsumed = super.onKeyDown(keyCode, event);
        }
        return keyConsumed;
    }
}
