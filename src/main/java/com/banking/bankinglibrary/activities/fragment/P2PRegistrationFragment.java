package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.userConfiguration.P2PConfiguration;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserDataContainer;
import com.banking.bankinglibrary.utils.AppLinkRouter;
import com.banking.bankinglibrary.utils.DeviceUtils;
import com.banking.bankinglibrary.utils.HeaderProvider;
import com.banking.bankinglibrary.utils.PermissionUtils;
import com.banking.bankinglibrary.utils.Utils;
import app.configuration.ConfigRegistry;
import app.session.SessionManager;
import navigation.ActivityNavigator;

import java.util.Map;

public class P2PRegistrationFragment extends com.banking.bankinglibrary.controller.BaseFragment {
    /**
     * Handed to AppLinkRouter.route when the cancel dialog is confirmed or the success dialog is
     * acknowledged; it is public and not assigned within this class.
     */
    public ActivityNavigator registrationHandler;
    public WebView webView;
    /**
     * Sent twice in the registration URL, as both newUser and deferred, and checked again in
     * openP2PActivity; it becomes "false" only for AGREEMENT_NOT_ACCEPTED.
     */
    public String newUserFlag = "true";
    /**
     * Set when a tel: link is caught, so the number is still there if dialing has to wait for the
     * permission result.
     */
    public String phoneNumber;

    public class RegistrationWebViewClient extends WebViewClient {
        public RegistrationWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Utils.logMessage("P2PRegistrationFragment", "shouldOverrideUrlLoading " + url);
            if (url.startsWith("tel:")) {
                if (DeviceUtils.canMakeCalls()) {
                    // Only the scheme is removed, for example "tel:123" becomes "123".
                    phoneNumber = Uri.parse(url.replace("tel:", "")).toString();
                    // With no request pending and CALL_PHONE missing, it asks with request code 5
                    // and dialing waits for onRequestPermissionsResult; in every other case it
                    // dials at once.
                    if (!PermissionUtils.isRequestInProgress() && PermissionUtils.isPermissionMissing(getActivity(), Manifest.permission.CALL_PHONE)) {
                        // 5: phone call permission request code
                        PermissionUtils.requestPermission(P2PRegistrationFragment.this, Manifest.permission.CALL_PHONE, 5);
                    } else {
                        Utils.callPhone(phoneNumber);
                    }

                }
                // The link is consumed even when the device cannot make calls, so nothing happens
                // in that case.
                return true;
            }

            if (url.startsWith("cma://P2PReg-")) {
                String parameter = url.substring("cma://P2PReg-".length());
                Utils.logMessage("P2PRegistrationFragment", "Url " + parameter);
                if (parameter.equalsIgnoreCase("Fail")) {
                    Utils.logMessage("P2PRegistrationFragment", "Inside Fail workflow " + parameter);
                    showFailScreen();
                } else if (parameter.equalsIgnoreCase("Success")) {
                    Utils.logMessage("P2PRegistrationFragment", "Inside success workflow " + parameter);
                    openP2PActivity();
                } else if (parameter.equalsIgnoreCase("Cancel")) {
                    Utils.logMessage("P2PRegistrationFragment", "Inside Cancel workflow " + parameter);
                    showDialog(1002);
                }
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Pushes the WebView's cookie store to storage once each page has loaded.
            CookieSyncManager.getInstance().sync();
            Utils.logMessage("P2PRegistrationFragment", "onPageFinished " + url);

            // Pairs with showDialog(102) in onPageStarted, so dialog 102 is up only while a page
            // is loading.
            dismissDialog(102);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Utils.logMessage("P2PRegistrationFragment", "onPageStarted " + url);

            // The id 102 is not handled in onCreateDialog, so the base class builds this dialog.
            showDialog(102);

            CookieManager cookieManager = CookieManager.getInstance();
            // Log only whether a cookie is set, never its value
            String cookies = cookieManager.getCookie(url);
            Utils.logMessage("P2PRegistrationFragment", "Cookie: " + (cookies != null ? "present" : "none"));

        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        dismissLoadingDialog();
        // 1001: registration success dialog, 1002: registration cancel dialog
        if (id == 1001) {
            return createSuccessDialog();
        } else if (id == 1002) {
            return createCancelDialog();
        } else {
            // Call base class to create dialog
            return super.onCreateDialog(id);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so newUserFlag is already resolved when the query string is
        // built below.
        super.onActivityCreated(savedInstanceState);
        setInProgress(false);
        webView = (WebView) findView(R.id.p2p_registration_view);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);


        // The empty map is the fallback: if HeaderProvider throws, the page still loads, just
        // without the extra headers.
        Map<String, String> headers = new java.util.HashMap<>();
        try {
            headers = HeaderProvider.getHeaders();
        } catch (Exception e) {
            Utils.logMessage("P2PRegistrationFragment", "Header exception: " + e.getMessage());
        }
        headers.entrySet().iterator();

        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        // The client is set before loadUrl, so links and page start/finish on the first page are
        // already handled.
        webView.setWebViewClient(new RegistrationWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        P2PConfiguration p2pConfiguration = ConfigRegistry.get(P2PConfiguration.class);
        String url = p2pConfiguration.getRegistration().getUrl();
        // TextUtils.isEmpty is true for both null and "", so a missing URL goes straight to the
        // fail screen.
        if (!TextUtils.isEmpty(url)) {
            Uri.Builder builder = Uri.parse(url).buildUpon();

            // Language parameter
            String language = Utils.getSupportedLocale().getLanguage();
            builder.appendQueryParameter("source", "ANDROID");
            // For a new user the query ends up as
            // ...?source=ANDROID&newUser=true&productName=pop_money&deferred=true&locale=en.
            builder.appendQueryParameter("newUser", newUserFlag);
            builder.appendQueryParameter("productName", "pop_money");
            builder.appendQueryParameter("deferred", newUserFlag);
            builder.appendQueryParameter("locale", language);

            Utils.logMessage("P2P Registration URL ", builder.toString());
            webView.loadUrl(builder.toString(), headers);
        } else {
            showFailScreen();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.p2p_registration_fragment_layout, null);
        // The flag is read from the intent only on first creation. After a restore, newUserFlag is
        // taken from the saved state.
        if (savedInstanceState == null) {
            final Intent intent = getActivityIntent();
            if (null != intent && null != intent.getStringExtra("REGISTRATION_TYPE")) {

                String status = intent.getStringExtra("REGISTRATION_TYPE");
                // Only this value (any case) turns the flag off; every other REGISTRATION_TYPE
                // keeps "true".
                if (status.equalsIgnoreCase("AGREEMENT_NOT_ACCEPTED")) {
                    newUserFlag = "false";
                }
                Utils.logMessage("P2PRegistrationFragment", status);
            }
        } else {
            // If the key is absent, the current value is kept.
            newUserFlag = savedInstanceState.getString("newUserFlag", newUserFlag);
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key has to match the one read in onCreateView, or a restored fragment falls back to
        // "true".
        outState.putString("newUserFlag", newUserFlag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy so the WebView's resources are released when the
        // fragment goes away.
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * Built for dialog id 1002, which a Cancel link shows. The negative button only dismisses the
     * loading dialog and leaves the user on the page, while OK routes through registrationHandler.
     */
    public Dialog createCancelDialog() {
        Utils.logMessage("P2PRegistrationFragment", "showP2PCancelDialog ");
        AlertDialog.Builder alert = new AlertDialog.Builder(com.banking.bankinglibrary.utils.DeviceUtils.getThemedContext(getActivity()));
        alert.setMessage(Utils.getStringResource(R.string.p2p_registration_cancel_message))
                .setTitle(Utils.getStringResource(R.string.AlertTitle_Are_you))
                .setNegativeButton(R.string.ActionSheetButton_Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dismissLoadingDialog();
                    }
                })
                .setPositiveButton(R.string.AlertButton_OK, (dialog, id) -> onRegistrationConfirmed(dialog, id));

        return alert.create();

    }

    /**
     * Ignores the dialog and the button id, and always routes with a null third argument.
     */
    private void onRegistrationConfirmed(DialogInterface dialog, int id) {
        AppLinkRouter.route(registrationHandler, getActivity(), null);
    }

    /**
     * Reached from a Fail link or when no registration URL is configured; the host activity
     * finishes, so back does not return to the WebView.
     */
    public void showFailScreen() {
        Utils.logMessage("P2PRegistrationFragment", "showP2PFailDialog ");
        Intent intent = new Intent(context, com.banking.bankinglibrary.activities.P2PRegistrationErrorActivity.class);
        startActivity(intent);
        finishActivity();
        return;
    }

    public void openP2PActivity() {
        // The P2P user data container is dropped from the session before P2PActivity starts.
        SessionManager.getInstance().removeDataContainer(P2PUserDataContainer.class.getName());
        Intent intent;
        intent = new Intent(context, com.banking.bankinglibrary.activities.P2PActivity.class);
        // Compared ignoring case, so only "false" leaves out P2P_REGISTERED_USER; the default
        // "true" always adds it.
        if (!newUserFlag.equalsIgnoreCase("false")) {
            intent.putExtra("P2P_REGISTERED_USER", true);
        }
        startActivity(intent);
        finishActivity();
        return;

    }

    /**
     * Built for dialog id 1001; OK routes through registrationHandler and then closes the host
     * activity.
     */
    public Dialog createSuccessDialog() {
        Utils.logMessage("P2PRegistrationFragment", "showP2PSuccessDialog ");
        AlertDialog.Builder alert = new AlertDialog.Builder(com.banking.bankinglibrary.utils.DeviceUtils.getThemedContext(getActivity()));
        alert.setMessage(Utils.getStringResource(R.string.p2p_registration_success_message))
                .setTitle(Utils.getStringResource(R.string.terminal_success_screen_title))
                .setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        AppLinkRouter.route(registrationHandler, getActivity(), null);

                        finishActivity();
                    }
                });
        return alert.create();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 5 (the phone call request) is handled. The in-progress flag is cleared
        // first so a later tel: link can ask again, and a grant dials the phoneNumber saved
        // earlier.
        if (requestCode == 5) {
            PermissionUtils.setRequestInProgress(false);
            if (PermissionUtils.isGranted(grantResults)) {
                Utils.callPhone(phoneNumber);
            } else {
                PermissionUtils.showExplanationDialog(getActivity(), R.string.phonecall_permission_explanation_title, R.string.error_phonecall_permission_denied);
            }
        }

    }

}
