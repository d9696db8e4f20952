package com.banking.bankinglibrary.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.LoadingDialogFragment;

import com.banking.bankinglibrary.aspects.AspectWebView;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.TransactionHistoryInfoObj;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.commands.BaseNetworkCommand;
import com.banking.core.models.response.ErrorResponse;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.MessageActionListener;
import app.session.SessionManager;
import dagger.hilt.internal.GeneratedComponentManager;

/** The base of the app's screens' fragments: their views, host and loading dialog. */
public abstract class BaseFragment extends IfsFragmentController implements View.OnClickListener, NetworkEventListener,
        GeneratedComponentManager<Object> {

    /** The injection component: the app's (see IFSApplication). */
    @Override
    public Object generatedComponent() {
        return ((GeneratedComponentManager<?>) requireActivity().getApplication()).generatedComponent();
    }

    /** Web views created before their screen had a window; the host attaches them. */
    public static final List<AspectWebView> pendingWebViews = new ArrayList<>();

    public View mRootLayout;
    public Context context;

    private static final String LOADING_DIALOG_TAG = "LoadingDialogFragment";
    private DialogFragment loadingDialog;
    private int progressMessageId = R.string.loading_dialog_message;

    public static void setLoggedIn(boolean loggedIn) {
        SessionManager.getInstance().setLoggedIn(loggedIn);
    }

    public static boolean isUserLoggedIn() {
        return SessionManager.getInstance().isLoggedIn();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        hostContext = getActivity();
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
        if (loadingDialog == null && isAdded() && !getChildFragmentManager().isStateSaved()) {
            loadingDialog = LoadingDialogFragment.Companion.newInstance(progressMessageId);
            loadingDialog.setCancelable(false);
            loadingDialog.show(getChildFragmentManager(), LOADING_DIALOG_TAG);
        }
    }

    /** Also dismisses a loading dialog that Android restored with this fragment. */
    public void dismissLoadingDialog() {
        DialogFragment dialog = loadingDialog != null || !isAdded() ? loadingDialog
                : (DialogFragment) getChildFragmentManager().findFragmentByTag(LOADING_DIALOG_TAG);
        loadingDialog = null;
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    public void dismissProgressDialog() {
        dismissLoadingDialog();
    }

    public void hideLoading() {
        dismissLoadingDialog();
    }

    /** Before onViewCreated, the view the fragment inflated itself (mParentView). */
    public <T extends View> T findViewById(int id) {
        View root = rootView != null ? rootView : mParentView;
        return root != null ? root.<T>findViewById(id) : null;
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    /** The host's soft-input mode for this screen (WindowManager.LayoutParams.SOFT_INPUT_*). */
    public void setScreenMode(int mode) {
        requireActivity().getWindow().setSoftInputMode(mode);
    }

    /** The error of a request the server refused because the session had ended: logs out as a timeout of this type. */
    public void showErrorDialog(int type) {
        handleSessionTimeout(type);
    }

    /** Checks the bottom-navigation tab at this index, when the host has one. */
    public void selectNavigationTab(int index) {
        if (getActivity() instanceof IFSActivityController) {
            IFSActivityController host = (IFSActivityController) getActivity();
            if (host.bottomNav != null && index < host.bottomNav.getMenu().size()) {
                host.bottomNav.getMenu().getItem(index).setChecked(true);
            }
        }
    }

    /**
     * Sends a legacy request, its type kept as the session's current request type (as
     * Utils.startNetworkRequest does); its answer comes back to sendNotification.
     */
    public void sendRequest(BaseInfoObj info) {
        SessionManager session = SessionManager.getInstance();
        session.setCurrentRequestType(info.getRequestType());
        session.putInfoObject(info, info.getRequestId());
        session.addNetworkListener(info.getRequestId(), this);
        requireActivity().startService(new Intent(requireContext(), NetworkService.class)
                .putExtra("requestId", info.getRequestId()));
    }

    public void requestTransactionHistory(TransactionHistoryInfoObj info, boolean showLoading) {
        if (showLoading) {
            showLoadingDialog();
        }
        sendRequest(info);
    }

    /**
     * Runs a REST command with the loading dialog up. The session keeps the request type as its
     * current request type, which the answer's hooks compare with.
     */
    public void executeCommand(BaseNetworkCommand<?> command, int messageId, int requestType) {
        SessionManager.getInstance().setCurrentRequestType(requestType);
        int previousMessageId = progressMessageId;
        if (Utils.getStringResource(messageId) != null) {
            progressMessageId = messageId;
        }
        showLoadingDialog();
        progressMessageId = previousMessageId;
        command.execute();
    }

    /**
     * A legacy answer: onMessage sees each. A screen that acts on answers (MessageActionListener)
     * gets onReset on success or onReply otherwise, then onAck; any other screen gets
     * handleResponse. No answer at all (2004) is a timeout.
     */
    @Override
    public void sendNotification(Message message) {
        onMessage(message);
        if (this instanceof MessageActionListener) {
            MessageActionListener listener = (MessageActionListener) this;
            if (message.arg1 == 2002) {
                listener.onReset();
            } else {
                listener.onReply(message);
            }
            listener.onAck();
        } else {
            handleMessage(message);
        }
        if (message.arg1 == 2004) {
            onRequestTimeout();
        }
    }

    /** Each answer: a refusal (arg1 2008) goes on to onRequestFailed, any other but a timeout (2004) to onResponse. */
    public void onMessage(Message message) {
        if (message.arg1 == 2008) {
            onRequestFailed(message);
        } else if (message.arg1 != 2004) {
            onResponse(message);
        }
    }

    /** An error answer: the screen may roll back what it asked for, then the error is shown. */
    public void handleResponse(Message message) {
        dismissLoadingDialog();
        if (message.arg1 == 2008 || message.arg1 == 2004) {
            onRollbackRequested();
            ErrorDataContainer error = message.obj instanceof ErrorDataContainer ? (ErrorDataContainer) message.obj : null;
            showAlert(error != null ? error.getErrorMessage() : null, message.arg2);
        }
    }

    public void showErrorResponse(ErrorResponse errorResponse, String title) {
        dismissLoadingDialog();
        if (isAdded()) {
            new AlertDialog.Builder(requireContext()).setTitle(title).setMessage(errorResponse.getMessage())
                    .setPositiveButton(android.R.string.ok, null).show();
        }
        onErrorShown(errorResponse.getMessage(), 0);
    }

    private void showAlert(String text, int requestId) {
        if (isAdded() && text != null) {
            new AlertDialog.Builder(requireContext()).setMessage(text)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
        onErrorShown(text, requestId);
    }

    public void onErrorShown(String message, int requestId) {
    }

    /** True when the screen undid what it asked for. */
    public boolean onRollbackRequested() {
        return false;
    }

    public void onRequestTimeout() {
    }

    /** The request's loading ended, with or without an error. */
    public void finishLoading(boolean error) {
        dismissLoadingDialog();
    }

    /** 0 shows the screen's content. */
    public void setViewState(int state) {
        if (rootView != null) {
            rootView.setVisibility(state == 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** Sets the screen's injected fields; Hilt bases override it. */
    public void injectDependencies() {
    }

    /** Sets the fragment's injected fields once it is attached; Hilt bases override it. */
    public void inject() {
    }

    /** The view a fragment inflated itself, where it keeps it apart from rootView. */
    public View mParentView;

    /** Ends the session as the action bar's logout does: the bank is told, the host clears it and shows the login screen. */
    public void logout() {
        handleLogout();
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

    @Override
    public Dialog createDialog(int id) {
        return onCreateDialog(id);
    }

    /** A successful answer: the screen's result hook. */
    public void onResponse(Message message) {
        onServiceResult();
    }

    /** A refused request; handleResponse shows the error after it. */
    public void onRequestFailed(Message message) {
    }

    /** An intent the screen keeps to start later. */
    public Intent pendingIntent;

    /** Sends a legacy request, with the loading dialog up when showProgress. */
    public void sendRequest(BaseInfoObj info, boolean showProgress) {
        if (showProgress) {
            showLoadingDialog();
        }
        sendRequest(info);
    }

    /** The message of the loading dialog. */
    public void setProgressMessage(int messageId) {
        progressMessageId = messageId;
    }

    public void setLoadingState(boolean loading, boolean cancelable) {
        setInProgress(loading);
        if (loadingDialog != null) {
            loadingDialog.setCancelable(cancelable);
        }
    }

    /** Closes the loading dialog. */
    public void dismissDialog() {
        dismissLoadingDialog();
    }

    public void removeDialog(int id) {
        dismissDialog(id);
    }

    /** An alert with this message, title and button. */
    public void showAlert(String message, int titleId, int buttonId) {
        if (isAdded()) {
            new AlertDialog.Builder(requireContext()).setTitle(titleId).setMessage(message)
                    .setPositiveButton(buttonId, null).show();
        }
    }

    /** Hooks of the screens: the loading indicator shown, state to forget, the screen left. */
    public void showLoadingIndicator() {
    }

    public void clearState() {
    }

    public void clearTransientState() {
    }

    public void onLeave() {
    }

    /** After a request's answer; onHandleError after a failed one, false when the screen handled it. */
    public void onPostRequest() {
    }

    public boolean onHandleError() {
        return true;
    }

    /** The screen lets go of what it holds (listeners) when it is destroyed. */
    public void releaseResources() {
    }

    @Override
    public void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    /** The activity hosting the fragment, from its attach. */
    public Activity hostContext;

    /** The header for this screen: mode 0 shows the host's action bar. */
    public void initToolbar(int mode) {
        setHeaderVisible(mode == 0);
    }

    /** Before the fragment's dialog with this id shows: the loading dialog closes. */
    public void prepareDialog(int id) {
        dismissLoadingDialog();
    }

    /**
     * The answer to the screen's last request is in (the session keeps its type as the current
     * request type): legacy answers and REST commands alike come here.
     */
    public void onServiceResult() {
        onEvent();
    }

    /** A REST command's answer is stored: the loading dialog closes and the screen shows it. */
    public void refreshItems() {
        dismissLoadingDialog();
        onServiceResult();
    }

    /** The intent that started the host. */
    public Intent getHostIntent() {
        return requireActivity().getIntent();
    }

    /** Closes the host screen. */
    public void finishHost() {
        finishActivity();
    }

    /** The host's window. */
    public android.view.Window getInputWindow() {
        return requireActivity().getWindow();
    }

    /** The header for this screen: mode 0 shows the host's action bar. */
    public void setHeaderMode(int mode) {
        initToolbar(mode);
    }

    /** An alert with this message and title and an OK button. */
    public void showErrorDialog(String message, int titleId) {
        showAlert(message, titleId, android.R.string.ok);
    }

    public void showAlertDialog(int messageId, int titleId) {
        showErrorDialog(getString(messageId), titleId);
    }

    /** True while the check camera is in front. */
    public static boolean cameraActive;

    public static void setCameraActive(boolean active) {
        cameraActive = active;
    }

    // Bank pages in a web view, e.g. the add-recipient page
    /** How long the loading dialog may stay up; 0 keeps it until the page dismisses it. */
    public int progressTimeout;

    public void setProgressTimeout(int timeout) {
        progressTimeout = timeout;
    }

    /** The loading dialog (id 102) while a page loads. */
    public void showProgress(int id) {
        showLoadingDialog();
    }

    public void hideProgress(int id) {
        dismissLoadingDialog();
    }

    public static boolean isSessionActive() {
        return isUserLoggedIn();
    }

    /** Ends the signed-in session as logout does. */
    public void endSession(boolean notifyServer, boolean clearData) {
        handleLogout();
    }

    /** After the session ended: the screen kept in pendingIntent (the login screen with its reason) opens. */
    public void cleanupSession() {
        if (pendingIntent != null && hostContext != null) {
            hostContext.startActivity(pendingIntent);
            pendingIntent = null;
        }
    }

    /** Set while a user access answer is handled (UserAccessFragment). */
    public boolean isRequestInProgress;

    // The business transfer form's hooks
    /** The answer to the screen's last request is in: onServiceResult under the name the transfer form uses. */
    public void onEvent() {
    }

    /** A legacy answer for a screen that does not act on answers itself: errors are shown (handleResponse). */
    public void handleMessage(Message message) {
        handleResponse(message);
    }

    /** A REST transfer's answer is stored: as refreshItems, the screen shows it. */
    public void onTransferCompleted() {
        refreshItems();
    }

    /** A warning with this message and title and an OK button. */
    public void showWarningDialog(String message, int titleId) {
        showErrorDialog(message, titleId);
    }

    /** The app's text for a server message: the string resource of that name, or the message itself. */
    public String translateErrorMessage(String message) {
        int id = getResources().getIdentifier(message, "string", requireContext().getPackageName());
        return id != 0 ? getString(id) : message;
    }
}
