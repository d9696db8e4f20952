package com.banking.bankinglibrary.controller;

import android.content.Context;
import android.content.Intent;

import com.banking.bankinglibrary.activities.LoginActivity;

import java.util.Stack;

/** The base of the list screens' fragments. */
public abstract class BaseListFragment extends BaseFragment {

    /** Screens to go back to, the latest on top. */
    public static final Stack<Intent> backStack = new Stack<>();

    /** Opens the login screen. */
    public static Intent getLoginIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }
}
