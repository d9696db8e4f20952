package com.banking.bankinglibrary.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.banking.bankinglibrary.aspects.AspectWebView;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.worker.LogoutWorker;

import java.util.ArrayList;
import java.util.List;

import app.session.SessionManager;

/** The base of the app's screens' fragments: their views, host and progress dialog. */
public abstract class BaseFragment extends IfsFragmentController implements View.OnClickListener, NetworkEventListener {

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

    /** Starts the service; a fragment that listens for network answers gets the answer. */
    public void startServiceIntent(Intent intent) {
        if (this instanceof NetworkEventListener) {
            SessionManager.getInstance().setNetworkListener((NetworkEventListener) this);
        }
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

    /** The view the fragment set as its own root (some fragments keep it here). */
    public View mParentView;

    public View findView(int id) {
        return rootView != null ? rootView.findViewById(id) : null;
    }

    @Override
    public void onClick(View view) {
    }

    /** True when the fragment handled Back itself. */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return onKeyDown(keyCode, event);
    }

    /** A key the host offers the fragment; true when the fragment handled it. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupHeader();
    }

    /** Sets up the host's header for this fragment. */
    public void setupHeader() {
    }

    /** The bottom-navigation tab the fragment belongs to; 0 for none. */
    public int getTabId() {
        return 0;
    }

    /** Shows the dialog with this id for the fragment: 102 is the loading dialog. */
    public void showDialog(int id) {
        if (id == 102) {
            showLoadingDialog();
        } else if (getActivity() instanceof DialogHost) {
            Bundle bundle = new Bundle();
            bundle.putString("Caller Fragment", getClass().getName());
            ((DialogHost) getActivity()).showFragmentDialog(id, bundle);
        }
    }

    public void dismissDialog(int id) {
        if (id == 102) {
            dismissLoadingDialog();
        } else if (getActivity() != null) {
            getActivity().removeDialog(id);
        }
    }

    /** Sends the request through NetworkService; its answer comes to sendNotification. */
    public void sendRequest(BaseInfoObj info) {
        SessionManager.getInstance().putInfoObject(info, info.getRequestId());
        SessionManager.getInstance().addNetworkListener(info.getRequestId(), this);
        requireActivity().startService(new Intent(requireContext(), NetworkService.class)
                .putExtra("requestId", info.getRequestId()));
    }

    /** An answer: a refusal (arg1 2008) goes to onRequestFailed, any other to onResponse. */
    @Override
    public void sendNotification(Message message) {
        if (message.arg1 == 2008) {
            onRequestFailed(message);
        } else {
            onResponse(message);
        }
    }

    public void onResponse(Message message) {
    }

    public void onRequestFailed(Message message) {
        dismissProgressDialog();
    }

    /** Logs the user out: the server's session is ended in the background, the app goes to login. */
    public void logout() {
        WorkManager.getInstance(requireContext()).enqueueUniqueWork("ifs-activity-logout-worker",
                ExistingWorkPolicy.KEEP, new OneTimeWorkRequest.Builder(LogoutWorker.class).build());
        ((IFSActivityController) requireActivity()).performLogout();
    }
}
