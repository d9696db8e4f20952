package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.events.ExitToLoginScreenEvent;
import com.banking.bankinglibrary.utils.Utils;

import org.greenrobot.eventbus.Subscribe;

/** The screen where a user with a temporary password chooses a new one (PasswordChangeFragment). */
public class PasswordResetActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout(R.layout.password_reset_activity, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.getConfigCache().register(this);
    }

    @Override
    public void onPause() {
        Utils.getConfigCache().unregister(this);
        super.onPause();
    }

    /** The password change's error alert (its OK) leaves for the login screen. */
    @Subscribe
    public void onExitToLoginScreen(ExitToLoginScreenEvent event) {
        logoutToLogin();
        finish();
    }
}
