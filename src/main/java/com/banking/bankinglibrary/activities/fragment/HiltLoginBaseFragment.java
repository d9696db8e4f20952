package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.PostLoginConditionsActivity;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.request.beans.AuthTokenAlternateInfoObj;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.ChangePasswordInfoObj;
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.SessionTimer;
import com.banking.bankinglibrary.utils.Utils;

import app.callbacks.MessageDispatchListener;
import app.configuration.FiConfigurations;
import app.session.SessionManager;

/** The base of the login fragments. */
public abstract class HiltLoginBaseFragment extends BaseFragment
        implements NetworkEventListener, View.OnClickListener, MessageDispatchListener {

    // What the login fragments (AbstractLoginFragment, BiometricLoginFragment, LoginFragment) call.

    /** Request types (arg2) of the LoginService answers: the login, and the customer fetched after it. */
    public static final int LOGIN_REQUEST = 1028;
    public static final int FI_CUSTOMER_REQUEST = 1029;

    public Activity hostActivity;

    private final Handler answerHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = getActivity();
    }

    public Context getApplicationContext() {
        return Utils.getAppContext();
    }

    public Context getAppContext() {
        return getApplicationContext();
    }

    /** Answers to this fragment's requests may come on any thread; they are handled on the main one. */
    @Override
    public void sendNotification(Message message) {
        final Message answer = Message.obtain(message);
        answerHandler.post(() -> onServiceMessage(answer));
    }

    /**
     * A successful login begins the steps after login (onBegin) and the customer fetched after it
     * ends them (onEnd); 2005 asks to refresh the session and 2017 reports the logout done. Any
     * other answer is a status event.
     */
    public void onServiceMessage(Message msg) {
        if (msg.arg1 == 2002 && msg.arg2 == LOGIN_REQUEST) {
            onBegin();
        } else if (msg.arg1 == 2002 && msg.arg2 == FI_CUSTOMER_REQUEST) {
            onEnd();
        } else if (msg.arg1 == 2005) {
            onSessionRefresh();
        } else if (msg.arg1 == 2017) {
            onLogoutCompleted();
        } else {
            onStatusEvent(msg);
        }
    }

    /** Failed requests (2004, 2008) go to onMessage, other successes to handleRequestSuccess. */
    public void onStatusEvent(Message msg) {
        if (msg.arg1 == 2004 || msg.arg1 == 2008) {
            onMessage(msg);
        } else if (msg.arg1 == 2002) {
            handleRequestSuccess(msg);
        }
    }

    /** Another request's success (not the login's or the customer's). */
    public void handleRequestSuccess(Message msg) {
        onRequestSuccess();
    }

    /** The success of a request the fragment sent itself; its type is the session's current request type. */
    public void onRequestSuccess() {
    }

    /** A login screen sends its own requests as the login's (sendLoginRequest). */
    @Override
    public void sendRequest(BaseInfoObj info) {
        sendLoginRequest(info);
    }

    /** The handler the answers to this fragment's requests arrive on. */
    public Handler getRequestHandler() {
        return answerHandler;
    }

    @Override
    public void onBegin() {
        onLoginCompleted();
    }

    @Override
    public void onEnd() {
        proceedAfterLogin();
    }

    /** Shows the error of a failed request, unless shouldHandleError says the fragment shows it. */
    @Override
    public void onMessage(Message msg) {
        hideLoading();
        ErrorDataContainer error = SessionManager.getInstance().getErrorContainer(msg.arg2);
        if (shouldHandleError(error) || getActivity() == null || !handleErrorResponse()) {
            return;
        }
        String message = error != null && error.getErrorMessage() != null
                ? error.getErrorMessage() : getString(R.string.login_request_failed);
        new AlertDialog.Builder(getActivity()).setTitle(R.string.AlertTitle_Sorry).setMessage(message)
                .setPositiveButton(R.string.AlertButton_OK, null).show();
    }

    /** False when the fragment answered the failed request itself; true lets the error show. */
    public boolean handleErrorResponse() {
        return true;
    }

    /** True when the fragment shows this error itself. */
    public boolean shouldHandleError(ErrorDataContainer errorDataContainer) {
        return false;
    }

    /** The login succeeded; the login fragments go on from here. */
    public void onLoginCompleted() {
    }

    /** The customer is known after the login; the login fragments open the app from here. */
    public void proceedAfterLogin() {
    }

    /** The session asks to be refreshed; the login fragments log in again when that is due. */
    public void onSessionRefresh() {
    }

    /** Ends the session: the host activity clears it and shows the login screen. */
    public void logout() {
        if (getActivity() instanceof IFSActivityController) {
            ((IFSActivityController) getActivity()).performLogout();
        }
    }

    public void onLogoutCompleted() {
        logout();
    }

    /** Starts the login over on the login screen. */
    public void restartLogin() {
        if (getActivity() instanceof IFSActivityController) {
            ((IFSActivityController) getActivity()).logoutToLogin();
        }
    }

    public void stopSessionTimer() {
        SessionTimer.getInstance().stopTimer();
    }

    /** Pops the back stack down to the entry at index, that entry included. */
    public void popToIndex(int index) {
        FragmentManager manager = getParentFragmentManager();
        if (manager.getBackStackEntryCount() > index) {
            manager.popBackStack(manager.getBackStackEntryAt(index).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /** Shows the dialog createDialog makes for this id, if it makes one. */
    public void displayDialog(int id) {
        Dialog dialog = createDialog(id);
        if (dialog != null) {
            dialog.show();
        }
    }

    /** Shows the loading dialog for 102, else the dialog for this id (createDialog, then onCreateDialog: see BaseFragment), if there is one. */
    public void showDialog(int id) {
        if (id == 102) {
            super.showDialog(id);
            return;
        }
        displayDialog(id);
    }

    public void showProgressDialog() {
        showLoadingDialog();
    }

    public Dialog createPasswordChangeDialog() {
        return createNoticeDialog(R.string.login_password_change_required);
    }

    public Dialog createOneTimePasscodeDialog() {
        return createNoticeDialog(R.string.login_one_time_passcode_sent);
    }

    private Dialog createNoticeDialog(int messageId) {
        return new AlertDialog.Builder(requireActivity()).setMessage(messageId)
                .setPositiveButton(R.string.AlertButton_OK, (d, i) -> hideLoading()).create();
    }

    /** True when the fragment handled Back itself. */
    public boolean handleBackPressed() {
        return false;
    }

    /** Called before the intent of an error that ends the screen is launched. */
    public void prepareIntent(Intent intent) {
    }

    /** Called once an intent was launched. */
    public void onIntentLaunched() {
    }

    /** Called before the password reset screen opens. */
    public void prepareForPasswordReset() {
    }

    /** True while the host activity is not in the foreground. */
    public boolean isActivityInBackground() {
        return !isResumed();
    }

    /** The business disclosure, shown by the post-login conditions screen. */
    public void showDisclosureScreen() {
        startActivity(new Intent(requireActivity(), PostLoginConditionsActivity.class));
    }

    /** Sends the client credentials request that comes before a login, with or without the loading dialog. */
    public void requestClientCredentials(ClientCredentialInfoObj infoObj, boolean showProgress) {
        if (showProgress) {
            showProgressDialog();
        }
        sendLoginRequest(infoObj);
    }

    public void requestAuthTokenAlternate(AuthTokenAlternateInfoObj infoObj) {
        sendLoginRequest(infoObj);
    }

    /** Sends the new password of a user who must change it; the answer comes back to onServiceMessage. */
    public void changePassword(ChangePasswordInfoObj infoObj) {
        showProgressDialog();
        sendLoginRequest(infoObj);
    }

    /** The bank's own text for an error code (its configuration's error messages); null when it has none. */
    public String getErrorMessage(String errorCode) {
        LocalizationLabel label = FiConfigurations.getConfiguration(FISpecificConfiguration.class).getErrorMessage(errorCode);
        return label != null ? label.getString() : null;
    }

    /** Shows the dialog of this id (createDialog). */
    public void sendMessage(int id) {
        displayDialog(id);
    }

    /** Hands the request to NetworkService; its answer comes back to sendNotification. */
    private void sendLoginRequest(BaseInfoObj infoObj) {
        SessionManager session = SessionManager.getInstance();
        session.currentRequestType = infoObj.getRequestType();
        session.putInfoObject(infoObj, infoObj.getRequestId());
        session.addNetworkListener(infoObj.getRequestId(), this);
        Intent intent = new Intent(getApplicationContext(), NetworkService.class);
        intent.putExtra("requestId", infoObj.getRequestId());
        startServiceIntent(intent);
    }
}
