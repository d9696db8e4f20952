package com.banking.bankinglibrary.controller;

import android.content.Intent;

import java.util.Stack;

/** The base of the list screens' fragments. */
public abstract class BaseListFragment extends BaseFragment {

    /** Screens to go back to, the latest on top. */
    public static final Stack<Intent> backStack = new Stack<>();
}
