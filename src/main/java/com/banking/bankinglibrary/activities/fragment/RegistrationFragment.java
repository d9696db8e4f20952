package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LocationActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MFAAddChannelActivity;
import com.banking.bankinglibrary.activities.MFAConfirmIdActivity;
import com.banking.bankinglibrary.activities.MoreOptionsActivity;
import com.banking.bankinglibrary.mfa.MFAAddOptionController;
import com.banking.bankinglibrary.mfa.MFAHelper;
import com.banking.bankinglibrary.mfa.MFAOptionsController;
import com.banking.bankinglibrary.model.JSON.PageLink;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj;
import com.banking.bankinglibrary.utils.CredentialCipher;
import com.banking.bankinglibrary.utils.DeviceUtils;
import com.banking.bankinglibrary.utils.LoginHelper;
import com.banking.bankinglibrary.utils.PermissionUtils;
import com.banking.bankinglibrary.utils.PreferenceUtils;
import com.banking.bankinglibrary.utils.SessionTimer;
import com.banking.bankinglibrary.utils.Utils;
import com.di.mobilesdk.exceptions.SecurityException;

import app.configuration.FiConfigurations;
import app.session.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Login state lives in public fields shared by doLogin, the request callbacks and the MFA methods,
 * so these depend on running on one fragment instance in that order.
 */
public class RegistrationFragment extends AbstractLoginFragment {

    public WebView registrationWebView;

    /**
     * Set by initiateLogin and read by onRequestSuccess; when true, the decrypted username and the
     * password are put on the login intent.
     */
    public boolean includeCredentials;
    /**
     * Holds the username as returned by CredentialCipher.encrypt, so each place that passes it on
     * decrypts it first; handleMfaRequirement sets it back to null.
     */
    public String username;
    /**
     * Plain password kept between doLogin and the response handlers; handleMfaRequirement sets it
     * back to null.
     */
    public String password;
    /**
     * Number from the last tel: link, kept so onRequestPermissionsResult can dial it once
     * CALL_PHONE is granted.
     */
    public String phoneNumber;

    private RegistrationWebViewClient registrationWebViewClient;

    @Override
    public void onRequestSuccess() {
        // Only request types 1025 and 1028 act on the post response; any other type ignores it.
        int requestType = SessionManager.getInstance().getCurrentRequestType();
        switch (requestType) {
            case 1025:
                try {
                    // handleLoginResponse decides whether the response allows login: true moves on
                    // to the MFA checks, and false shows the server-error alert.
                    if (LoginHelper.handleLoginResponse(getRequestHandler(), username, password)) {
                        handleMfaRequirement();
                    } else {
                        showAlertDialog(
                                R.string.AlertMessage_BackendServerError,
                                R.string.AlertTitle_Sorry);
                    }
                    return;
                } catch (SecurityException e) {
                    Utils.logMessage("RegistrationFragment", "SecurityException in onPostRequest(): " + e.getMessage());
                }
                // a SecurityException here ends the request without a login
                break;
            case LOGIN_REQUEST:
                Intent intent = new Intent();
                // In this class initiateLogin runs with isPreLogin true only from onMessage's
                // no-MFA error path, so that is when credentials travel here.
                if (includeCredentials) {
                    intent.putExtra("username", CredentialCipher.decrypt(username));
                    intent.putExtra("password", password);
                }
                startLoginService(intent);
                break;
            default:
                break;
        }
    }

    public final void doLogin(String userName, String password) {
        try {
            showProgress(102);
            this.username = CredentialCipher.encrypt(userName);
            this.password = password;
            sendRequest(LoginHelper.createLoginRequest(context, getRequestHandler(), this.username, this.password));
        } catch (SecurityException e) {
            Utils.logMessage("RegistrationFragment", "SecurityException in doLogin(): " + e.getMessage());
            hideProgress(102);
            showAlertDialog(R.string.AlertMessage_BackendServerError,
                    R.string.AlertTitle_Sorry);
        }
    }

    /**
     * Reads the MFA container the session holds after login. For SECONDARY_AUTHENTICATION the
     * device is remembered. Status SECONDARY_AUTHENTICATION_REQUIRED opens an MFA screen, and
     * ACCEPTED or OK starts the default login. Any other MFA type goes to initiateLogin with no
     * credentials on the intent. The container, its type and its status are dereferenced directly,
     * so none of them may be null.
     */
    public final void handleMfaRequirement() {
        MFADataContainer dc = (MFADataContainer) SessionManager.getInstance().getDataContainer(MFADataContainer.class.getName());
        String mfaType = dc.getMFAType();
        if (mfaType.equalsIgnoreCase("SECONDARY_AUTHENTICATION")) {
            PreferenceUtils.putBoolean("rememberDevice", true);
            String mfaStatus = dc.getMFAStatus();
            if (mfaStatus.equalsIgnoreCase("SECONDARY_AUTHENTICATION_REQUIRED")) {
                dismissProgressDialog();

                // With OTP MFA enabled, MFAHelper chooses between adding an option and picking
                // one. Otherwise the container's display numbers decide: a non-empty list confirms
                // an existing number, and a null or empty list adds a channel.
                if (FiConfigurations.getConfiguration(FISpecificConfiguration.class).isOtpMfaEnabled()) {
                    Intent intent;
                    if (MFAHelper.isAddOptionRequired()) {
                        intent = new Intent(context, MFAAddOptionController.class);
                        launchIntentAndMaybeFinish(intent, false);
                    } else {
                        intent = new Intent(context, MFAOptionsController.class);
                        launchIntentAndMaybeFinish(intent, false);
                    }
                } else {
                    List<String> numbers = dc.getDisplayNumberList();
                    Intent intent;
                    if (numbers != null && !numbers.isEmpty()) {
                        intent = new Intent(context, MFAConfirmIdActivity.class);
                        launchIntentAndMaybeFinish(intent, false);
                    } else {
                        intent = new Intent(context, MFAAddChannelActivity.class);
                        launchIntentAndMaybeFinish(intent, false);
                    }
                }

                // The password is dropped before the MFA screen runs; the session timer is then
                // restarted and pre-login state is set for that flow.
                password = null;

                resetMfaSession();
                AbstractLoginFragment.setPreLoginState(true);
            } else if (mfaStatus.equalsIgnoreCase("ACCEPTED") || mfaStatus.equalsIgnoreCase("OK")) {
                startLoginServiceDefault();
            }
        } else {
            initiateLogin(username, password, false);
        }

        // Both fields are cleared on every path, so later calls see null unless doLogin stores
        // them again.
        username = null;
        password = null;
    }

    /**
     * The timer is replaced before reset and start, so the restarted timer runs on
     * SessionTimer.defaultTimer.
     */
    public final void resetMfaSession() {
        settingsManager.setSessionTimer(SessionTimer.defaultTimer);
        settingsManager.reset();
        settingsManager.start();
    }

    public final void initiateLogin(String username, String password, boolean isPreLogin) {
        // This is recorded for onRequestSuccess, which reads it later to decide whether credentials
        // travel with the login intent.
        this.includeCredentials = isPreLogin;
        try {
            // There are three outcomes. When direct login is possible, the login service starts at
            // once; when the response check passes, client credentials are requested instead;
            // otherwise the server-error alert shows. In the first two cases the credentials are
            // attached only for pre-login calls.
            if (LoginHelper.canLoginDirectly(username, password)) {
                Intent intent = new Intent();
                if (isPreLogin) {
                    intent.putExtra("username", CredentialCipher.decrypt(username));
                    intent.putExtra("password", password);
                }
                startLoginService(intent);
            } else if (LoginHelper.handleLoginResponse(getRequestHandler(), username, password)) {
                ClientCredentialInfoObj ciInfoObj = new ClientCredentialInfoObj();
                if (isPreLogin) {
                    ciInfoObj.setUserName(CredentialCipher.decrypt(username));
                    ciInfoObj.setPassword(password);
                }
                requestClientCredentials(ciInfoObj, true);
            } else {
                showAlertDialog(R.string.AlertMessage_BackendServerError,
                        R.string.AlertTitle_Sorry);
            }
        } catch (SecurityException e) {
            // A SecurityException here is only logged, and no dialog is shown.
            Utils.logMessage("RegistrationFragment", "SecurityException in initiateLoginForMFA(): " + e.getMessage());
        }
    }

    @Override
    public void onMessage(Message msg) {
        // processed stays false unless the no-MFA error is recognized, so every other message
        // falls through to the base handling.
        boolean processed = false;
        int requestType = SessionManager.getInstance().getCurrentRequestType();
        switch (requestType) {
            case 1025:
                // For request type 1025, error 2008 is checked first. arg2 is the key of its error
                // container.
                if (msg.arg1 == 2008) {
                    ErrorDataContainer edc = SessionManager.getInstance().getErrorContainer(msg.arg2);
                    if (edc != null && edc.getErrorCode() != null) {
                        // The code is trimmed and compared case-insensitively with the
                        // errorcode_nomfa string resource. A match continues login through
                        // initiateLogin with isPreLogin true, so credentials go on the intent.
                        String errorCode = edc.getErrorCode().trim();
                        if (errorCode.equalsIgnoreCase(Utils
                                .getStringResource(R.string.errorcode_nomfa))) {
                            initiateLogin(username, password, true);
                            processed = true;
                        }
                    }
                }
                if (!processed) {
                    super.onMessage(msg);
                }
                break;
            default:
                super.onMessage(msg);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registrationWebView = (WebView) findView(R.id.registration_view);
        registrationWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        registrationWebView.setScrollbarFadingEnabled(true);


        WebSettings settings = registrationWebView.getSettings();

        // disable zoom controls
        settings.setBuiltInZoomControls(false);

        // enable automatic image loading
        settings.setLoadsImagesAutomatically(true);

        // allow JavaScript to run in the web view
        settings.setJavaScriptEnabled(true);

        // Stops the WebView from offering to save passwords typed into the registration form.
        settings.setSavePassword(false);

        // The client is kept in a field so onDestroy can cancel its pending timeout callback.
        registrationWebViewClient = new RegistrationWebViewClient();
        registrationWebView.setWebViewClient(registrationWebViewClient);
        registrationWebView.setWebChromeClient(new WebChromeClient());

        // The start URL is the FI mobile registration URL. A login page link whose property name
        // is registerLinkLabel overrides it, and with several such links the last one wins.
        String registrationUrl = FiConfigurations.getConfiguration(FISpecificConfiguration.class).getMobileRegistration().getUrl();
        LoginPageConfiguration loginPageConfiguration = FiConfigurations.getConfiguration(LoginPageConfiguration.class);

        if (loginPageConfiguration != null) {
            List<PageLink> pageLinkList = loginPageConfiguration.getLoginPageLinks();
            for (PageLink pageLink : pageLinkList) {
                if ("registerLinkLabel".equals(pageLink.getPropertyName())) {
                    registrationUrl = pageLink.getLink();
                }
            }
        }
        // An empty URL leaves the WebView blank. Otherwise source=android and the locale's
        // language code are appended; for an English locale, a page at /register becomes
        // /register?source=android&locale=en.
        if (!TextUtils.isEmpty(registrationUrl)) {
            Uri.Builder uriBuilder = Uri.parse(registrationUrl).buildUpon();
            uriBuilder.appendQueryParameter("source", "android");
            uriBuilder.appendQueryParameter("locale", Utils.getSupportedLocale().getLanguage());
            registrationWebView.loadUrl(uriBuilder.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater = getThemedInflater(inflater);
        rootView = inflater.inflate(R.layout.registration_fragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pending timeouts are removed first so a queued onLoadTimeout does not run against the
        // destroyed WebView.
        registrationWebViewClient.timeoutHandler.removeCallbacksAndMessages(null);
        registrationWebView.removeAllViews();
        registrationWebView.destroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Request code 5 matches the one passed with CALL_PHONE in shouldOverrideUrlLoading.
            // The in-progress flag is cleared first so later tel: links may ask again, and a grant
            // dials the stored phoneNumber.
            case 5:
                PermissionUtils.setRequestInProgress(false);
                if (PermissionUtils.isGranted(grantResults)) {
                    Utils.callPhone(phoneNumber);
                } else {
                    PermissionUtils.showExplanationDialog(getActivity(), R.string.phonecall_permission_explanation_title,
                            R.string.error_phonecall_permission_denied);
                }
                break;
            default:
                break;
        }
    }

    public class RegistrationWebViewClient extends WebViewClient {

        /**
         * True between onPageStarted and onPageFinished for non-app URLs; onLoadTimeout acts only
         * while it is set.
         */
        public boolean loading = false;
        /**
         * Built when onActivityCreated creates the client, so it posts to that thread's looper,
         * where the timeout callback later runs.
         */
        public final Handler timeoutHandler = new Handler();

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            if (!url.startsWith("bankapp://")) {
                showProgress(102);
                loading = true;
                // Any earlier callback is removed first, so each load gets the full delay. The
                // loading flag, cleared in onPageFinished, turns a callback for a finished page
                // into a no-op.
                timeoutHandler.removeCallbacksAndMessages(null);
                timeoutHandler.postDelayed(() -> onLoadTimeout(), 60000L);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (!url.startsWith("bankapp://")) {
                loading = false;
                hideProgress(102);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only failures on ordinary pages are reported; app-scheme URLs show no
            // dialog here.
            if (!failingUrl.startsWith("bankapp://")) {
                showErrorDialog(description, R.string.Dialog_Error_Msg_Title);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // the url is not logged, since it may carry the user's credentials
            Utils.logMessage("RegistrationFragment", "shouldOverrideUrlLoading");
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            Intent intent;

            if (url.startsWith("bankapp://")) {
                String[] request;
                String action = url.substring("bankapp://".length());
                if (action.contains("/")) {
                    int index = action.indexOf("/");
                    String value = action.substring(index + 1);
                    action = action.substring(0, index);
                    request = value.split("/");
                } else {
                    request = action.split("/");
                }
                switch (action) {
                    case "showLogin":
                        intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                        RegistrationFragment.this.finishActivity();
                        break;
                    case "showMFA":
                        // showMFA needs a username and a password, and fewer arguments are
                        // ignored. Only the password is URL-decoded, after the split, so an
                        // encoded slash survives; pa%2Fss becomes pa/ss.
                        if (request.length < 2) {
                            break;
                        }
                        try {
                            request[1] = URLDecoder.decode(request[1], StandardCharsets.UTF_8.name());
                            doLogin(request[0], request[1]);
                        } catch (UnsupportedEncodingException e) {
                            Utils.logMessage("RegistrationFragment", "Parameter contained characters not encodable in UTF-8");
                        }
                        break;
                    case "showContact":
                        intent = new Intent(context, MoreOptionsActivity.class);
                        startActivity(intent);
                        RegistrationFragment.this.finishActivity();
                        break;
                    case "showATM":
                        intent = new Intent(context, LocationActivity.class);
                        startActivity(intent);
                        RegistrationFragment.this.finishActivity();
                        break;
                }
                return true;
            }
            // tel: dials or asks for CALL_PHONE, mailto and geo go to Utils helpers, and any other
            // URL returns false so the WebView loads it. On a device that cannot call, tel: links
            // are consumed with no action.
            if (url.startsWith("tel:")) {
                if (!DeviceUtils.canMakeCalls()) {
                    return true;
                }
                // Stripping the prefix leaves the number; tel:5551234 stores 5551234.
                String parsedUrl = url.replace("tel:", "");
                Uri telUri = Uri.parse(parsedUrl);
                phoneNumber = telUri.toString();
                // Dials at once when the permission is present or a request is already in
                // progress. Otherwise it asks with code 5, and onRequestPermissionsResult dials
                // later.
                if (PermissionUtils.isRequestInProgress() || !PermissionUtils.isPermissionMissing(getActivity(), Manifest.permission.CALL_PHONE)) {
                    Utils.callPhone(phoneNumber);
                } else {
                    PermissionUtils.requestPermission(RegistrationFragment.this, Manifest.permission.CALL_PHONE, 5);
                }
                return true;
            } else if ("mailto".equalsIgnoreCase(scheme)) {
                Utils.sendEmail(url, getActivity());
                return true;
            } else if ("geo".equalsIgnoreCase(scheme)) {
                Utils.openUriIfPossible(uri, getActivity());
                return true;
            } else {
                return false;
            }
        }

        /**
         * Runs 60 seconds after the latest page start. If the page is still loading, it hides
         * progress, stops the load and shows the registration timeout alert.
         */
        private void onLoadTimeout() {
            if (loading) {
                hideProgress(102);
                registrationWebView.stopLoading();
                showAlertDialog(R.string.AlertMessage_RegistrationTimeout, R.string.Dialog_Error_Msg_Title);
            }
        }
    }

}
