/*
 * Hosts the forgot-login fragment with its title, shows logout in the options menu only for a
 * logged-in session, and closes the keyboard when Up is pressed.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import app.session.SessionManager;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class ForgotPasswordActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupLayout(R.layout.forgot_password_activity_layout, new int[]{R.id.forgot_password_fragment});
        actionBarWrapper.setTitle(R.string.forgot_login_label);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(actionBarWrapper.getMenuRes(), menu);

        // Logout is made invisible rather than removed, so the menu item keeps its place while
        // hidden.
        if (!SessionManager.getInstance().isLoggedIn()) {
            setLogoutVisibility(View.INVISIBLE);
        } else {
            setLogoutVisibility(View.VISIBLE);
        }

        return true;
    }

    @Override
    public boolean isItemEnabled(int id) {

        // Pressing Up closes the soft keyboard first, and the inherited check still decides
        // whether the item is enabled.
        if (android.R.id.home == id) {
            hideKeyboard();
        }

        return super.isItemEnabled(id);
    }
}
