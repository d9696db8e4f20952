package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MFAAddChannelActivity;
import com.banking.bankinglibrary.activities.MFAConfirmIdActivity;
import com.banking.bankinglibrary.branding.BrandingColors;
import com.banking.bankinglibrary.mfa.MFAAddOptionController;
import com.banking.bankinglibrary.mfa.MFAHelper;
import com.banking.bankinglibrary.mfa.MFAOptionsController;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.utils.AlertDialogUtils;
import com.banking.bankinglibrary.utils.CredentialCipher;
import com.banking.bankinglibrary.utils.DeviceUtils;
import com.banking.bankinglibrary.utils.LoginHelper;
import com.banking.bankinglibrary.utils.PermissionUtils;
import com.banking.bankinglibrary.utils.PreferenceUtils;
import com.banking.bankinglibrary.utils.Utils;

import app.fingerprint.ConfigKeys;
import app.configuration.FiConfigurations;
import encoding.ByteEncoder;
import app.session.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

/**
 * Fragment that displays the adaptive conversion web page.
 */
public class AdaptiveConversionFragment extends AbstractLoginFragment {

    /**
     * Holds the encoded user id once performLogin runs, and the decrypted value from the session
     * while the page is being posted; both fields are set to null by handleMfaResponse.
     */
    protected String userId = "";

    /**
     * Holds the password sent with the login request; it comes from the session in loadSsoPage or
     * from the page callback in performLogin, and the success callback reuses it when the page
     * returns an empty password field.
     */
    protected String password = "";
    protected WebView webView;
    /**
     * Last tel: URL taken from the page, kept so onRequestPermissionsResult can still place the
     * call once the CALL_PHONE request with code 5 is answered.
     */
    private String phoneUrl;
    /**
     * Starts empty, so loadSsoPage posts nothing when Utils.getAdaptiveConversionUrl returns null.
     */
    private String ssoUrl = "";

    @Override
    public void onRequestSuccess() {

        // Only the response to request 1025 is handled here
        if (SessionManager.getInstance().getCurrentRequestType() == 1025) {
            try {
                // handleLoginResponse gets the same encrypted id and password that performLogin
                // sent; a false result shows a backend error and skips the MFA routing.
                boolean isMfaUserOptionUpdated = LoginHelper.handleLoginResponse(getRequestHandler(), userId, password);
                if (!isMfaUserOptionUpdated) {
                    showAlert(getString(R.string.AlertMessage_BackendServerError), R.string.AlertTitle_Sorry, R.string.AlertButton_OK);
                    return;
                }
            } catch (com.di.mobilesdk.exceptions.SecurityException e) {
                // A SecurityException here ends handling without an alert, without MFA routing and
                // without clearing the fields.
                return;
            }
            handleMfaResponse();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always opens a fresh LoginActivity instead of going back in the WebView history;
        // returning true consumes the key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends a login request for the credentials returned by the page. The plain id is saved under
     * loginIdKey only when clearKeysIfNeeded returns true. The field keeps the encrypted form
     * because createLoginRequest and later handleLoginResponse both take it. Dialog 102 is shown
     * first, the same id the page client shows and hides.
     */
    private void performLogin(String userID, String password) {
        try {
            showDialog(102);

            if (SessionManager.getInstance().clearKeysIfNeeded()) {
                CredentialCipher.save(ConfigKeys.loginIdKey(), userID);
            }

            userId = CredentialCipher.encrypt(userID);
            this.password = password;

            sendRequest(LoginHelper.createLoginRequest(context, getRequestHandler(), userId, this.password));
        } catch (com.di.mobilesdk.exceptions.SecurityException e) {
            // If encryption or building the request throws, no request is sent.
            return;
        }
    }

    /**
     * Picks the next screen from the MFA container filled by the login response. Only the
     * SECONDARY_AUTHENTICATION type is routed: status SECONDARY_AUTHENTICATION_REQUIRED leads to
     * one of four MFA screens, ACCEPTED or OK starts the default login service, and any other
     * status does nothing. The credential fields are cleared whichever branch runs.
     */
    private void handleMfaResponse() {
        MFADataContainer descriptionContainer = (MFADataContainer) SessionManager.getInstance()
                .getDataContainer(MFADataContainer.class.getName());
        if (descriptionContainer.getMFAType().equalsIgnoreCase(
                "SECONDARY_AUTHENTICATION")) {
            // save the remember this device preference
            PreferenceUtils.putBoolean("rememberDevice", true);

            // Set next activity based on the action type
            String mfaStatus = descriptionContainer.getMFAStatus();

            if (mfaStatus.equalsIgnoreCase(
                    "SECONDARY_AUTHENTICATION_REQUIRED")) {
                dismissProgressDialog();
                Intent nextActivity;
                // With OTP MFA enabled the choice is between adding an option and picking an
                // existing one; otherwise it depends on whether the response lists numbers to
                // confirm. Only the two add screens pass true to launchIntentAndMaybeFinish.
                boolean isOTPEnabled = FiConfigurations.getConfiguration(FISpecificConfiguration.class).isOtpMfaEnabled();
                if (isOTPEnabled) {
                    if (MFAHelper.isAddOptionRequired()) {
                        nextActivity = new Intent(context,
                                MFAAddOptionController.class);
                        launchIntentAndMaybeFinish(nextActivity, true);
                    } else {
                        nextActivity = new Intent(context,
                                MFAOptionsController.class);
                        launchIntentAndMaybeFinish(nextActivity, false);
                    }
                } else {
                    List<String> displayNumberList = descriptionContainer
                            .getDisplayNumberList();
                    // A null or empty number list leaves nothing to confirm, so the user is sent
                    // to add a channel.
                    if (displayNumberList != null && !displayNumberList.isEmpty()) {
                        nextActivity = new Intent(context,
                                MFAConfirmIdActivity.class);
                        launchIntentAndMaybeFinish(nextActivity, false);
                    } else {
                        nextActivity = new Intent(context,
                                MFAAddChannelActivity.class);
                        launchIntentAndMaybeFinish(nextActivity, true);
                    }
                }
            } else if (mfaStatus
                    .equalsIgnoreCase("ACCEPTED")
                    || mfaStatus
                    .equalsIgnoreCase("OK")) {
                startLoginServiceDefault();
            }
        }

        // Drops the credentials once the login step has been routed.
        userId = null;
        password = null;

    }


    /**
     * The view starts hidden and is shown only when loadSsoPage restores state or posts the
     * credentials, so nothing appears if no URL is configured.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webView = (WebView) findView(R.id.sso_browser);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

        //enable zoom
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);

        webView.setWebViewClient(new SsoWebViewClient());
        webView.setVisibility(View.GONE);
    }

    /**
     * Restores the WebView from the saved bundle when there is one; otherwise builds a form body
     * of userid, password, appId and overrideLanguage and POSTs it to the adaptive conversion URL.
     * onMessage also calls this with null to post the credentials again.
     */
    private void loadSsoPage(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // restoreState returns null when the bundle holds no WebView state, and the view then
            // stays hidden.
            if (null != webView.restoreState(savedInstanceState)) {
                webView.setVisibility(View.VISIBLE);
            }
        } else {

            URL url = Utils.getAdaptiveConversionUrl();
            if (url != null) {
                ssoUrl = url.toString();
            }

            Utils.logMessage("AdaptiveConversion", "Adaptive Conversion Url :  " + ssoUrl);

            if (!TextUtils.isEmpty(ssoUrl)) {
                webView.setWebViewClient(new SsoWebViewClient());

                userId = CredentialCipher.decrypt(SessionManager.getInstance().getAuthToken());
                password = CredentialCipher.decrypt(SessionManager.getInstance().getUserId());

                try {
                    // Each value is URL-encoded so characters such as & or = cannot split the form
                    // body; a password a&b is sent as a%26b.
                    String encodedUserId = URLEncoder.encode(userId, "UTF-8");
                    String encodedPassword = URLEncoder.encode(password, "UTF-8");

                    // overrideLanguage is the language name of the supported locale written in
                    // English, for example French for a French locale.
                    String credentials = "userid=" + encodedUserId + "&password=" + encodedPassword + "&appId=" + DeviceUtils.getAppId() + "&overrideLanguage=" + Utils.getSupportedLocale().getDisplayLanguage(Locale.US);
                    byte[] postData = ByteEncoder.getBytes(credentials, "UTF-8");

                    // postUrl sends the bytes as a POST body, so the credentials are not part of
                    // the URL.
                    webView.postUrl(ssoUrl, postData);
                    webView.setVisibility(View.VISIBLE);
                } catch (UnsupportedEncodingException e) {

                }
            }
        }

    }

    /**
     * Clears the session before starting LoginActivity and finishing the host, so the login screen
     * starts without the current session.
     */
    private void returnToLogin() {
        SessionManager.getInstance().clearSession();
        Intent loginIntent = new Intent(context, LoginActivity.class);
        startActivity(loginIntent);
        finishActivity();
    }

    /**
     * The dialog ignores back and outside touches, so OK is the only way out and it always runs
     * returnToLogin.
     */
    private void showErrorDialog(String message) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(DeviceUtils.getThemedContext(getActivity()));
        alertBuilder.setMessage(message)
                .setTitle(Utils.getStringResource(R.string.AlertTitle_Sorry))
                .setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        returnToLogin();
                    }
                });

        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    @Override
    public void onMessage(Message msg) {
        // The progress dialog is dismissed for every message before it is routed.
        dismissProgressDialog();
        // Only request type 1025 is handled here; anything else goes to the superclass. The text
        // stays ER25002 unless a 2008 message carries a USER_ERROR with the no phone destinations
        // code.
        if (msg.arg2 == 1025) {


            String errorMessage = Utils.getStringResource(R.string.ER25002);

            if (msg.arg1 == 2008) {

                ErrorDataContainer descriptionContainer = SessionManager.getInstance().getErrorContainer(msg.arg2);

                // A missing container or field becomes an empty string, so the switch finds no
                // case and the default message is shown instead of throwing.
                String type = (descriptionContainer == null || descriptionContainer.getErrorType() == null) ? "" : descriptionContainer.getErrorType().toUpperCase();
                String code = (descriptionContainer == null || descriptionContainer.getErrorCode() == null) ? "" : descriptionContainer.getErrorCode().toUpperCase();

                switch (type) {
                    case "USER_ERROR":
                        // The legacy user error code posts the credentials to the page again
                        // instead of showing a dialog.
                        if (code.equalsIgnoreCase(Utils.getStringResource(R.string.legacy_user_error_code))) {
                            loadSsoPage(null);
                            return;
                        } else if (code.equalsIgnoreCase(Utils.getStringResource(R.string.no_phone_destinations_error_code))) {
                            errorMessage = Utils.getStringResource(R.string.no_phone_destinations_error_message);
                        }
                        break;

                }
            }
            showErrorDialog(errorMessage);

        } else {
            super.onMessage(msg);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The action bar is tinted with the brand colour only when it exists in the layout and the
        // fragment has a host.
        RelativeLayout actionView = (RelativeLayout) findView(R.id.sso_browser_action_bar);
        if (actionView != null && getHostActivity() != null) {
            actionView.setBackgroundColor(BrandingColors.getPrimaryColor());
        }

        // setupWebView must run first because loadSsoPage uses the webView field it sets.
        setupWebView();
        loadSsoPage(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater layoutInflater = getThemedInflater(inflater);
        // Inflated with a null parent, so the root's layout parameters are not resolved against a
        // container.
        rootView = layoutInflater.inflate(R.layout.adaptive_conversion_layout, null);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is torn down after the superclass and must not be used after destroy.
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 5 matches the CALL_PHONE request made for tel: links; clearing the in-progress flag
        // lets the next tel: link ask again.
        switch (requestCode) {
            case 5:
                PermissionUtils.setRequestInProgress(false);
                if (PermissionUtils.isGranted(grantResults)) {
                    // permission was granted
                    Utils.callPhone(phoneUrl);
                } else {
                    // inform the user that the phone call permission was denied
                    PermissionUtils.showExplanationDialog(getActivity(), R.string.phonecall_permission_explanation_title, R.string.error_phonecall_permission_denied);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the WebView into this bundle is what lets loadSsoPage restore the page instead of
        // posting the credentials again.
        webView.saveState(outState);
    }

    /**
     * Shows dialog 102 while a page loads and dismisses it when loading finishes, sends the user
     * back to login on certificate errors, and handles the page's callback URLs.
     */
    private class SsoWebViewClient extends WebViewClient {


        /*
         * (non-Javadoc)
         *
         * @see
         * android.webkit.WebViewClient#onPageFinished(android.webkit.WebView,
         * java.lang.String)
         */
        @Override
        public void onPageFinished(WebView view, String url) {

            // Flushes the cookies set by the page to storage.
            CookieSyncManager.getInstance().sync();
            Utils.logMessage("AdaptiveConversion", "onPageFinished " + url);
            AdaptiveConversionFragment.this.dismissDialog(102);
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * android.webkit.WebViewClient#onPageStarted(android.webkit.WebView,
         * java.lang.String, android.graphics.Bitmap)
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            Utils.logMessage("AdaptiveConversion", "onPageStarted " + url);
            AdaptiveConversionFragment.this.showDialog(102);

            // get the cookie; only its presence is logged
            CookieManager cookieManager = CookieManager.getInstance();
            String cookie = cookieManager.getCookie(url);
            // Only whether a cookie exists is logged, not its value.
            Utils.logMessage("AdaptiveConversion", "Cookie present: " + (cookie != null));
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Any certificate error shows an alert whose button sends the user to LoginActivity
            // and finishes the host.
            AlertDialogUtils.showAlert(AdaptiveConversionFragment.this.getActivity(),
                    R.string.AlertTitle_Sorry, R.string.AlertMessage_SSOCertError,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent loginIntent = new Intent(context, LoginActivity.class);
                            AdaptiveConversionFragment.this.startActivity(loginIntent);
                            AdaptiveConversionFragment.this.finishActivity();
                        }
                    });
        }

        /*
         * (non-Javadoc)
         *
         * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // tel: links never load in the WebView; a call is placed only when the device can make
            // calls, after asking for CALL_PHONE if it is missing and no request is pending.
            if (url.startsWith("tel:")) {
                if (DeviceUtils.canMakeCalls()) {
                    phoneUrl = Uri.parse(url).toString();
                    if (!PermissionUtils.isRequestInProgress() && PermissionUtils.isPermissionMissing(getActivity(), Manifest.permission.CALL_PHONE)) {
                        PermissionUtils.requestPermission(AdaptiveConversionFragment.this, Manifest.permission.CALL_PHONE, 5);
                    } else {
                        Utils.callPhone(phoneUrl);
                    }

                }

                return true;
            }

            if (url.startsWith("cma://usp-adaptive-conversion/")) {
                int minLength = 30;

                String pathInfo = url.substring(minLength);
                String callbackStatus = "success";
                int startIndex = callbackStatus.length();

                if (pathInfo.startsWith(callbackStatus)) {
                    // startIndex + 1 also skips the separator after success. For success?user%40x&
                    // the query is user%40x&, and split with limit -1 keeps the trailing empty
                    // field, giving [user%40x, empty]; the id decodes to user@x and the password
                    // already in the field is reused.
                    String queryString = pathInfo.substring(startIndex + 1);

                    try {
                        String[] credentials = queryString.split("&", -1);
                        if (credentials[1].length() == 0) {
                            credentials[0] = URLDecoder.decode(credentials[0], "UTF-8");
                            credentials[1] = password;
                        } else {
                            credentials[0] = URLDecoder.decode(credentials[0], "UTF-8");
                            credentials[1] = URLDecoder.decode(credentials[1], "UTF-8");
                        }

                        performLogin(credentials[0], credentials[1]);

                    } catch (UnsupportedEncodingException e) {
                    }
                } else if (pathInfo.equalsIgnoreCase("timeout")) {
                    // A timeout callback runs the session timeout handling and then clears the
                    // session.
                    handleSessionTimeout(0);
                    SessionManager.getInstance().clearSession();
                }
                return true;
            }


            if (url.startsWith("https://usp-adaptive-conversion/")) {
                int minLength = 32;

                String pathInfo = url.substring(minLength);
                String callbackStatus = "passThrough";

                if (pathInfo.equalsIgnoreCase(callbackStatus)) {
                    AdaptiveConversionFragment.this.performLogin(userId, password);

                }

                return true;

            }

            // Any other URL loads in the WebView as usual.
            return false;

        }

    }


}
