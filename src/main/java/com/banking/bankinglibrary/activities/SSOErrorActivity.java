/*
 * Error page for a single-sign-on view that hides the standard toolbar and writes the page title
 * into its own. Two intent flags decide its controls: KEY_SSO_FINISH_ACTIVITY shows a close button
 * and makes back close the screen, and KEY_SSO_LOGOUT_VISIBILITY shows a logout icon that queues
 * LogoutWorker and then logs out.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.worker.LogoutWorker;

/**
 * The load-error screen of a single-sign-on page. StepUpAuthenticationFragment opens it with the
 * page's title (KEY_SSO_WEBVIEW_TITLE), whether it closes on back or its button
 * (KEY_SSO_FINISH_ACTIVITY) and whether it offers the logout (KEY_SSO_LOGOUT_VISIBILITY).
 */
public class SSOErrorActivity extends IFSActivityController {
    /**
     * Read once in onCreate and used both for the close button's visibility and by onKeyDown.
     */
    private boolean finishActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout(R.layout.activity_sso_error, null);
        actionBarWrapper.setToolbarVisible(false);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getIntent().getStringExtra("KEY_SSO_WEBVIEW_TITLE"));
        finishActivity = getIntent().getBooleanExtra("KEY_SSO_FINISH_ACTIVITY", false);

        View logoutIcon = findViewById(R.id.logout_icon);
        logoutIcon.setVisibility(getIntent().getBooleanExtra("KEY_SSO_LOGOUT_VISIBILITY", false) ? View.VISIBLE : View.GONE);
        logoutIcon.setOnClickListener(v -> {
            // Unique work with KEEP: a tap while a logout request of this name is still pending or
            // running does not add a second one.
            WorkManager.getInstance(this).enqueueUniqueWork("ifs-activity-logout-worker",
                    ExistingWorkPolicy.KEEP, new OneTimeWorkRequest.Builder(LogoutWorker.class).build());
            performLogout();
        });

        View button = findViewById(R.id.sso_error_button);
        button.setVisibility(finishActivity ? View.VISIBLE : View.GONE);
        button.setOnClickListener(v -> finish());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && finishActivity) {
            finish();
            return true;
        }
        // Without the flag, back goes through the controller's normal handling.
        return super.onKeyDown(keyCode, event);
    }
}
