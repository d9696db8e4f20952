/*
 * Hosts the biometric settings fragment, titles the screen with the device's biometric label when
 * one is available, and shows an Up arrow. The options menu hides logout unless a user is logged
 * in and modern-enrollment-only mode is off.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import app.session.SessionManager;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.utils.Utils;

public class FingerPrintSettingsActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //This will be the main layout containing the fragment
        setupLayout(R.layout.fingerprint_settings_activity, new int[]{R.id.fragment_fingerprint_settings});

        // An empty or null title leaves the action bar title unchanged.
        String title = BiometricUtils.getBiometricTitle(getApplicationContext());
        if (!TextUtils.isEmpty(title)) {
            actionBarWrapper.setTitle(title);
        }

        actionBarWrapper.setHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(actionBarWrapper.getMenuRes(), menu);

        // Logout is made invisible both for a logged-out user and in modern-enrollment-only mode;
        // only a logged-in session outside that mode shows it.
        if (!SessionManager.getInstance().isLoggedIn()) {
            setLogoutVisibility(View.INVISIBLE);
        } else if (Utils.isModernEnrollmentOnly()) {
            setLogoutVisibility(View.INVISIBLE);
        } else {
            setLogoutVisibility(View.VISIBLE);
        }

        // Returning true displays the menu even when logout is hidden.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }
}
