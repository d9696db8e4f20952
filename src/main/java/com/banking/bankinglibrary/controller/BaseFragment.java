package com.banking.bankinglibrary.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.banking.bankinglibrary.aspects.AspectWebView;

import java.util.ArrayList;
import java.util.List;

import app.session.SessionManager;

/** The base of the app's screens' fragments: their views, host and progress dialog. */
public abstract class BaseFragment extends IfsFragmentController {

    /** Web views created before their screen had a window; the host attaches them. */
    public static final List<AspectWebView> pendingWebViews = new ArrayList<>();

    public View rootView;
    public View mRootLayout;
    public Context context;

    private ProgressDialog progressDialog;

    public static void setLoggedIn(boolean loggedIn) {
        SessionManager.getInstance().setLoggedIn(loggedIn);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        mRootLayout = view;
    }

    /** The inflater, themed by the host activity. */
    public LayoutInflater getThemedInflater(LayoutInflater inflater) {
        Activity host = getActivity();
        return host == null ? inflater : inflater.cloneInContext(host);
    }

    public Activity getHostContext() {
        return getActivity();
    }

    public Context getFragmentContext() {
        return getContext();
    }

    public Intent getActivityIntent() {
        return requireActivity().getIntent();
    }

    public Object getSystemService(String name) {
        return requireActivity().getSystemService(name);
    }

    public void startServiceIntent(Intent intent) {
        requireActivity().startService(intent);
    }

    public boolean isPaused() {
        return !isResumed();
    }

    /** Leaves this fragment's screen. */
    public void closeFragment() {
        finishActivity();
    }

    public void finishActivity() {
        Activity host = getActivity();
        if (host != null) {
            host.finish();
        }
    }

    /** Closes every screen of the app. */
    public void exitApp() {
        Activity host = getActivity();
        if (host != null) {
            host.finishAffinity();
        }
    }

    public void setHeaderVisible(boolean visible) {
        Activity host = getActivity();
        if (host instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) host).getSupportActionBar();
            if (actionBar != null) {
                if (visible) {
                    actionBar.show();
                } else {
                    actionBar.hide();
                }
            }
        }
    }

    public void setInProgress(boolean inProgress) {
        if (inProgress) {
            showLoadingDialog();
        } else {
            dismissLoadingDialog();
        }
    }

    public void showLoadingDialog() {
        if (progressDialog == null && getActivity() != null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void dismissProgressDialog() {
        dismissLoadingDialog();
    }

    public void hideLoading() {
        dismissLoadingDialog();
    }
}
