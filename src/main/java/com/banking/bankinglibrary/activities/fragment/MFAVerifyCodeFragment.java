package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MFAOOBStatusActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.PhoneNumberEditText;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.controller.BaseListFragment;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ClientCredentialDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ClientCredentialSuccessDC;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj;
import com.banking.bankinglibrary.utils.DeviceUtils;
import com.banking.bankinglibrary.utils.PermissionUtils;
import com.banking.bankinglibrary.utils.Utils;
import tracking.AnalyticsTracker;
import app.callbacks.MessageResultListener;
import app.configuration.FiConfigurations;
import app.session.SessionManager;

/**
 * Screen where the user enters the one-time code. It sends the verification request and routes the
 * reply by its status string.
 */
public class MFAVerifyCodeFragment extends AbstractLoginFragment implements MessageResultListener {

    public PhoneNumberEditText codeEditText;

    public Button verifyButton;

    /**
     * The button is disabled after sending so the code cannot be submitted twice while the request
     * is in flight. handleErrorResponse re-enables it.
     */
    public final View.OnClickListener verifyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showVerifyingProgress();
            String oneTimeCode = codeEditText.getText().toString();
            verifyOneTimeCode(oneTimeCode);
            verifyButton.setEnabled(false);
        }
    };

    /**
     * Track the current request type, so the correct response can be targeted.
     */
    public static int pendingRequestType = -1;

    @Override
    public void clearState() {
        // -1 means no request is pending. With that value, onResume dispatches nothing.
        pendingRequestType = -1;
        super.clearState();
    }

    @Override
    public void showLoadingIndicator() {
        setProgressMessage(R.string.Please_wait);
        this.showDialog(102);
        super.showLoadingIndicator();
    }
    
    @Override
    public Dialog onCreateDialog(int id) {
    	
    	// Any open dialog is dismissed before a new one is created. Id 1001 builds the timeout
    	// dialog; all other ids go to the base.
    	dismissDialog();
    	
    	if(id == 1001)
    		return createTimeoutDialog();

    	return super.onCreateDialog(id);
    }

    @Override
    public void removeDialog(int id){
        // Only dialog 101 is actually removed. Remove calls for any other id are ignored.
        if(id == 101){
            super.removeDialog(id);
        }
    }
    
    @Override
    public void onMessageReceived(String action, Message msg) {

       // A null action is ignored completely and leaves pendingRequestType unchanged.
       if (action != null) {
           // Statuses are compared case-insensitively. An unrecognised status is passed to the
           // base only when a message is supplied.
           if (action.equalsIgnoreCase("ACCEPTED")) {
               setProgressMessage(R.string.Please_wait);
               this.showDialog(102);

               navigateAfterAccept();
           } else if (action.equalsIgnoreCase("DENIED") || action.equalsIgnoreCase("EXCEEDED")) {
               Intent newIntent = new Intent(this.context, MFAOOBStatusActivity.class);
               newIntent.putExtra("mfaKeySuccess", action);
               this.launchIntent(newIntent);
           } else if (action.equalsIgnoreCase("TIMEDOUT")) {
               /*
                * If call backs timed out, display the
                * timeout dialog.
                */
               showDialog(1001);

           } else if (action.equalsIgnoreCase("INVALID")) {

               showInvalidCodeError();
           } else if (msg != null) {
               super.onMessage(msg);
           }

           // Reset after every non-null action so onResume does not replay the same result.
           pendingRequestType = -1;
       }
    }

    public final void verifyOneTimeCode(String oneTimeCode) {
        MFADataContainer mfaObject = getCredentialContainer();

        ClientCredentialInfoObj cIobj = new ClientCredentialInfoObj();
        cIobj.setTotpTokenId(mfaObject.getTotpTokenId());
        cIobj.setOneTimePasscode(oneTimeCode);
        // The pending type becomes this request's type, which is the key onResume and
        // handleErrorResponse use to look up the error container.
        pendingRequestType = cIobj.getRequestType();

        sendRequest(cIobj, true);
    }

    @Override
    public void onCode(int code) {
        // A code reported by the request overrides the pending type.
        pendingRequestType = code;
    }


    /**
     * Return the credential container.
     */
    public final MFADataContainer getCredentialContainer() {
        MFADataContainer dc =
                (MFADataContainer) SessionManager.getInstance().getDataContainer(
                        MFADataContainer.class.getName());

        return dc;
    }

    public final void initViews() {
        setupVerifyButton();
        this.popToStart();

        this.setHeaderVisible(false);

        setupPhoneNumberView();

        setupCodeInput();
    }

    /**
     * Call the phone number provided by the bank, after user clicks on the phone number
     */
    public final void callPhoneNumber() {
        // get the phone number from the configs
        final String phone =
                FiConfigurations.getConfiguration(FISpecificConfiguration.class).getPhone()
                        .getPhoneNumber();

        // Dials the raw configured number, not the formatted display text.
        Utils.callPhone(phone);
    }

    public void showInvalidCodeError() {
        String message = Utils.getStringResource(R.string.mfa_invalid_code_error_message);
        showAlert(message, R.string.mfa_invalid_code_error_title, R.string.AlertButton_OK);
    }

    public final void setupVerifyButton() {
        verifyButton = (Button) findView(R.id.btn_verify_code);
        verifyButton.setOnClickListener(verifyClickListener);

    }

    public final void setupCodeInput() {
        codeEditText = (PhoneNumberEditText) findView(R.id.edit_code);
        InputFilter[] fArray = new InputFilter[1];
        // Code entry is capped at 6 characters. This replaces any filters already set on the view.
        fArray[0] = new InputFilter.LengthFilter(6);
        codeEditText.setFilters(fArray);
    }

    public final void setupPhoneNumberView() {
        final String phone =
                FiConfigurations.getConfiguration(FISpecificConfiguration.class).getPhone()
                        .getPhoneNumber();

        TextView phnumText = (TextView) findView(R.id.txt_phnum);
        if ((phone != null) && (phone.length() > 0)) {
            // The number is formatted as configured, without first stripping parentheses or
            // hyphens.
            String phoneNumber = phone;
            phoneNumber = Utils.formatPhoneNumber(phoneNumber);
            phnumText.setText(phoneNumber);

            if (DeviceUtils.canMakeCalls()) {
                phnumText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Same CALL_PHONE flow as the number link; request code 5 is checked in
                        // onRequestPermissionsResult.
                        if (!PermissionUtils.isRequestInProgress() && PermissionUtils.isPermissionMissing(getActivity(), Manifest.permission.CALL_PHONE)) {
                            PermissionUtils.requestPermission(getActivity(), Manifest.permission.CALL_PHONE, 5);
                        } else {
                            callPhoneNumber();
                        }
                    }
                });
            } else {
                // if it is not call capable device set the text color to black and do not set
                // onclick listener
                phnumText.setTextColor(getResources().getColor(R.color.black));
            }
        } else {
            // hide phone number

            LinearLayout numLayout = (LinearLayout) findView(R.id.layout_number);

            ImageView imgLine = (ImageView) findView(R.id.img_line);
            imgLine.setVisibility(View.GONE);
            numLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLeave() {
        // Do some cleanup
        clearTransientState();
        // onBeforeLaunch removes the success container and clears the error container for 1028, so
        // a stale result is not replayed on the next visit.
        onBeforeLaunch();
        super.onLeave();
    }

    public final void showVerifyingProgress() {
        setProgressMessage(R.string.mfa_verifying);
        this.showDialog(102);
    }

    public final Dialog createTimeoutDialog() {
    	
    	AlertDialog.Builder builder =
    			new AlertDialog.Builder(DeviceUtils.getThemedContext(getActivity()));
    	
    	builder.setTitle(R.string.mfa_alert_title_sorry);
    	builder.setMessage(R.string.mfa_didnt_get_respose_in_time);
    	// The listener is null, so "Try again" only closes the dialog.
    	builder.setPositiveButton(Utils.getStringResource(R.string.mfa_try_again),
    			null);
    	
    	return builder.create();
    }
    
    @Override
    public boolean onBackPressed() {
        // Restarts the most recent intent from the shared back stack, if there is one, then closes
        // the flow. Back is always consumed.
        if (!BaseListFragment.backStack.isEmpty()) {
            startActivity(BaseListFragment.backStack.pop());
        }
        this.closeFragment();
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.initViews();
        
        // Keep the pending request type when the fragment is recreated from saved state
        if (savedInstanceState == null)
        {
        	// A fresh start uses 1028, the same key that onBeforeLaunch clears. On recreation the
        	// static value is left as it was.
        	pendingRequestType = LOGIN_REQUEST;
        } 
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstance) {
        LayoutInflater wrappedInflater = getThemedInflater(layoutInflater);
        rootView = wrappedInflater.inflate(R.layout.mfa_verify_code_layout, null);
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 5) {
            return;
        }
        PermissionUtils.setRequestInProgress(false);
        if (PermissionUtils.isGranted(grantResults)) {
            callPhoneNumber();
        } else {
            PermissionUtils.showExplanationDialog(getActivity(), R.string.phonecall_permission_explanation_title, R.string.error_phonecall_permission_denied);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        SessionManager sessionManager = SessionManager.getInstance();

        ClientCredentialDataContainer errorContainer = null;

        /*
         * If the error container contains client credential data, set it otherwise set to null.
         */
        if ((sessionManager.getErrorContainer(pendingRequestType) instanceof ClientCredentialDataContainer)) {
            errorContainer = (ClientCredentialDataContainer) sessionManager
                    .getErrorContainer(pendingRequestType);
        }

        ClientCredentialSuccessDC successSC =
                (ClientCredentialSuccessDC) sessionManager
                        .getDataContainer(ClientCredentialSuccessDC.class.getName());

        // Nothing is replayed unless a request is pending. Success takes priority over an error.
        // An error with a positive attempt count counts as an invalid code; otherwise its MFA
        // status string is dispatched.
        if (pendingRequestType != -1) {
            if (successSC != null) {
                onMessageReceived("ACCEPTED", null);

            } else if (errorContainer != null) {
                if (errorContainer.getAttemptCount() > 0) {
                    onMessageReceived("INVALID", null);
                    AnalyticsTracker.trackState(IfsAppState.MFA_INVALID_RESPONSE);

                } else {
                    onMessageReceived(errorContainer.getMFAStatus(), null);
                }
            }
        }
    }

    @Override
    public void clearTransientState() {
        super.clearTransientState();
    }
    @Override
    public boolean handleErrorResponse() {

        // Looked up with the same pendingRequestType key that verifyOneTimeCode set.
        ErrorDataContainer edc = SessionManager.getInstance().getErrorContainer(pendingRequestType);

        if ((edc != null) && (edc.getErrorCode() != null)) {
            final String errorCode = edc.getErrorCode().trim();
            final String invalidMessage =
                    Utils.getStringResource(R.string.mfa_invalid_code_error_message);

            if (errorCode.equalsIgnoreCase(
                    Utils.getStringResource(R.string.multiple_attempts_error_code))) {
                // Too many attempts: after mfa_dialog_duration, and only when logged in or before
                // login, a login intent carrying the translated error is prepared and the state is
                // cleared.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        String translatedError = Utils.getErrorMessageForCode(errorCode);
                        if(SessionManager.getInstance().isLoggedIn() || isPreLoginState()){
                        pendingIntent = new Intent(context, LoginActivity.class);
                        pendingIntent.putExtra("too_many_attempts", true);
                        pendingIntent.putExtra("too_many_attempts_error",
                                translatedError);

                        if (DeviceUtils.canMakeCalls()) {
                            setLoadingState(true, true);
                        }
                        clearState();
                    }
                    }
                }, Utils.getIntegerResource(R.integer.mfa_dialog_duration));
                // The matched codes return false. Only unmatched codes reach the end, which
                // re-enables the verify button and returns true.
                return false;
            } else if (errorCode.equalsIgnoreCase(
                    Utils.getStringResource(R.string.invalid_code_error_code))
                    || errorCode.equalsIgnoreCase(
                            Utils.getStringResource(R.string.invalid_empty_code_error_code))) {
                // Invalid or empty code: after the delay, the progress dialog is closed, the
                // invalid-code alert is shown, and verify is enabled again.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        dismissDialog();
                        showAlert(invalidMessage, R.string.mfa_invalid_code_error_title,
                                R.string.AlertButton_OK);
                        verifyButton.setEnabled(true);

                    }
                }, Utils.getIntegerResource(R.integer.mfa_dialog_duration));
                return false;

            } else if (errorCode.equalsIgnoreCase(
                    Utils.getStringResource(R.string.exceed_max_length_error_code))) {
                // A code that is too long gets the same delayed invalid-code alert.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        dismissDialog();
                        showAlert(invalidMessage,
                                R.string.mfa_invalid_code_error_title, R.string.AlertButton_OK);
                        verifyButton.setEnabled(true);
                    }
                }, Utils.getIntegerResource(R.integer.mfa_dialog_duration));
                return false;

            }
        }

        verifyButton.setEnabled(true);
        return true;
    }

    @Override
    public void onBeforeLaunch(){
    	// Clears the error slot for 1028, the request type set on a fresh start.
    	SessionManager.getInstance().removeDataContainer(ClientCredentialSuccessDC.class.getName());
    	SessionManager.getInstance().putErrorContainer(LOGIN_REQUEST, null);
        super.onBeforeLaunch();
    }
}
