package com.banking.bankinglibrary.activities.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.regex.Matcher;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;
import com.banking.bankinglibrary.utils.DisclosureHelper;
import com.banking.bankinglibrary.utils.Utils;
import com.di.mobilesdk.exceptions.AppPropertyException;
import app.callbacks.PostLoginConditionListener;
import app.callbacks.ResultListener;
import app.session.SessionManager;
import tracking.AnalyticsTracker;

public class TotpEnablementPromptFragment extends BaseFragment {

    public WebView         webview;
    /**
     * Taken from the POST_LOGIN_CONDITION_TYPE argument in onCreate and passed back with each
     * HANDLED status reported to the host.
     */
    public PostLoginCondition.PostLoginConditionType postLoginConditionType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, postLoginConditionType stays null and is passed on as null to
        // getScreenTitle and to every setConditionStatus call.
        Bundle args = getArguments();
        if (args != null) {
            postLoginConditionType = (PostLoginCondition.PostLoginConditionType) args.getSerializable("POST_LOGIN_CONDITION_TYPE");
        }

        // Only a host implementing ResultListener receives the screen title; any other host is
        // skipped.
        if (getActivity() instanceof ResultListener) {
            ResultListener listener = (ResultListener) getActivity();
            listener.onResult(DisclosureHelper.getScreenTitle(postLoginConditionType));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootLayout = getThemedInflater(inflater).inflate(R.layout.totp_enablement_prompt_layout, null);
        return mRootLayout;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        // The view starts hidden and becomes visible only after a successful restore or load in
        // loadTotpPromptPage; JavaScript is enabled for the prompt page.
        webview = (WebView) findView(R.id.sso_browser);
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.setScrollbarFadingEnabled(true);
        WebSettings s = webview.getSettings();
        s.setBuiltInZoomControls(false);
        s.setLoadsImagesAutomatically(true);
        s.setJavaScriptEnabled(true);
        webview.setWebViewClient(new TotpWebViewClient());
        webview.setVisibility(WebView.GONE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Relies on setupWebView having assigned webview in onActivityCreated; this saved state is
        // what loadTotpPromptPage restores after rotation.
        webview.saveState(outState);
    }

    @Override
    public void setupHeader() {
        setHeaderVisible(false);
    }

    public final boolean isPackageInstalled(Context c, String packageName) {
        try {
            // Looks the package up with flags 0; an absent package throws NameNotFoundException,
            // which maps to false.
            c.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public final boolean isValidUrl(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        } else {
            // matches() requires the entire string to fit the pattern, so a URL embedded in other
            // text is rejected.
            Matcher p = Patterns.WEB_URL.matcher(url);
            if (p.matches()) {
                return true;
            } else {
                Utils.logMessage("TotpEnablementPromptFragment", "Invalid URL pattern");
                return false;
            }
        }
    }

    public final void loadTotpPromptPage(Bundle savedInstanceState) {
        // If Rotation
        if (savedInstanceState != null) {
            // restoreState returns null when nothing could be restored, and the view then stays
            // hidden.
            if (null != webview.restoreState(savedInstanceState)) {
                webview.setVisibility(WebView.VISIBLE);
            }
        } else {
            // The session is expected to hold a user configuration container; its prompt URL
            // decides whether anything loads.
            UserConfigurationDataContainer data = (UserConfigurationDataContainer) SessionManager.getInstance().getDataContainer(UserConfigurationDataContainer.class.getName());
            String totpEnablementPrompt = data.getTotpPromptUrl();
            Utils.logMessage("TotpEnablementPromptFragment", "TOTP Enablement Prompt URL "+totpEnablementPrompt);
            // Installs a new client, replacing the one set in setupWebView, before the load
            // starts.
            webview.setWebViewClient(new TotpWebViewClient());
            if (isValidUrl(totpEnablementPrompt)) {
                boolean skipSessionToken = true;
                try {
                    webview.loadUrl(totpEnablementPrompt, Utils.buildRequestHeaders(skipSessionToken));
                    // If building the headers throws, the view stays hidden and the condition is
                    // marked HANDLED.
                    webview.setVisibility(WebView.VISIBLE);
                } catch (AppPropertyException e) {
                    Utils.logMessage("TotpEnablementPromptFragment", "Unable To get totp enablement prompt");
                    if (getActivity() instanceof PostLoginConditionListener) {
                        PostLoginConditionListener listener = (PostLoginConditionListener) getActivity();
                        listener.setConditionStatus(postLoginConditionType, PostLoginCondition.PostLoginConditionStatus.HANDLED);
                    }
                }
            } else {
                // A null, empty or malformed URL skips loading entirely and marks the condition
                // HANDLED at once.
                Utils.logMessage("TotpEnablementPromptFragment", "Unable To load totp enablement prompt");
                if (getActivity() instanceof PostLoginConditionListener) {
                    PostLoginConditionListener listener = (PostLoginConditionListener) getActivity();
                    listener.setConditionStatus(postLoginConditionType, PostLoginCondition.PostLoginConditionStatus.HANDLED);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: loadTotpPromptPage uses the webview field that setupWebView assigns.
        setupWebView();
        loadTotpPromptPage(savedInstanceState);
    }

    @Override
    public int getTabId() {
        return 13;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and replaced by an exit confirmation, so it never leaves this screen
        // directly; other keys go to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            createExitDialog().show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    public final Dialog createExitDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        adb.setMessage(Utils.getStringResource(R.string.Exit_confirmation_temp)).setTitle(Utils.getStringResource(R.string.AlertTitle_Confirmation)).setPositiveButton(R.string.AlertButton_Yes,
                (dialog, which) -> exitApp()).setNegativeButton(R.string.AlertButton_No, null);
        Dialog d = adb.create();
        // Neither back nor an outside touch closes the dialog; Yes calls exitApp and No just
        // dismisses it.
        d.setCancelable(false);
        d.setCanceledOnTouchOutside(false);
        return d;
    }

    /**
     * Shows dialog 102 when each page starts and dismisses it when the page finishes, and turns
     * prompt responses into actions.
     */
    public class TotpWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            Utils.logMessage("TotpEnablementPromptFragment", "onPageFinished " + url +
                                                          "    view.getTitle():" + view.getTitle());
            String title = view.getTitle();
            // A finished page counts as missing when its title contains 404, for example "404 Not
            // Found", and the condition is then reported HANDLED; the dialog is dismissed in both
            // branches.
            if((title != null) && (title.contains("404"))) {
                Utils.logMessage("TotpEnablementPromptFragment", "onPageFinished 404 Not Found");
                TotpEnablementPromptFragment.this.dismissDialog(102);
                if (getActivity() instanceof PostLoginConditionListener) {
                    PostLoginConditionListener listener = (PostLoginConditionListener) getActivity();
                    listener.setConditionStatus(postLoginConditionType, PostLoginCondition.PostLoginConditionStatus.HANDLED);
                }

            } else {
                TotpEnablementPromptFragment.this.dismissDialog(102);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Utils.logMessage("TotpEnablementPromptFragment", "onPageStarted " + url +
                                                          "    view.getTitle():" + view.getTitle());
            TotpEnablementPromptFragment.this.showDialog(102);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Utils.logMessage("TotpEnablementPromptFragment", "shouldOverrideUrlLoading " + url);
            UserConfigurationDataContainer data = (UserConfigurationDataContainer) SessionManager.getInstance().getDataContainer(UserConfigurationDataContainer.class.getName());
            String googlePackageName = data.getGoogleAuthenticatorUrl();
            String microsoftPackageName = data.getMicrosoftAuthenticatorUrl();
            // Keeps the text after the last '='. Example: a configured URL ending in
            // ?id=com.example.auth yields com.example.auth, the package looked up and launched;
            // with no '=' at all, lastIndexOf gives -1 and the whole string is kept.
            String googleLookupName = googlePackageName.substring(googlePackageName.lastIndexOf("=") + 1);
            String microsoftLookupName = microsoftPackageName.substring(microsoftPackageName.lastIndexOf("=") + 1);
            // cma get "cma://?response=loadGoogleAuthenticator"
            // the totp prompt web app will pass back a response string as part of the url.
            if (url.startsWith("cma://?response=")) {
                String responseString = url.substring("cma://?response=".length());
                if (responseString.startsWith("loadGoogleAuthenticator")) {
                    // An installed authenticator is started through its launch intent; otherwise
                    // the full configured URL is opened with ACTION_VIEW.
                    if (isPackageInstalled(TotpEnablementPromptFragment.this.context, googleLookupName)) {
                        PackageManager manager = requireContext().getPackageManager();
                        Intent googleIntent = manager.getLaunchIntentForPackage(googleLookupName);
                        TotpEnablementPromptFragment.this.startActivity(googleIntent);
                    } else {
                        Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(googlePackageName));
                        TotpEnablementPromptFragment.this.startActivity(playStoreIntent);
                    }
                } else if (responseString.startsWith("loadMicrosoftAuthenticator")) {
                    if (isPackageInstalled(TotpEnablementPromptFragment.this.context, microsoftLookupName)) {
                        PackageManager manager = requireContext().getPackageManager();
                        Intent msftIntent = manager.getLaunchIntentForPackage(microsoftLookupName);
                        TotpEnablementPromptFragment.this.startActivity(msftIntent);
                    } else {
                        Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(microsoftPackageName));
                        TotpEnablementPromptFragment.this.startActivity(playStoreIntent);
                    }
                } else if (responseString.startsWith("success")) {
                    notifyPostLoginHandled(postLoginConditionType);
                }
                // Every cma response URL is consumed, even an unrecognised one; any other URL
                // returns false and loads normally in the WebView.
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // A certificate error is logged and reported to a listening host as HANDLED.
            Utils.logMessage("TotpEnablementPromptFragment", "TotpEnablementPromptFragment Cert Warning");
            if (getActivity() instanceof PostLoginConditionListener) {
                PostLoginConditionListener listener = (PostLoginConditionListener) getActivity();
                listener.setConditionStatus(postLoginConditionType, PostLoginCondition.PostLoginConditionStatus.HANDLED);
            }
        }

    }

    public final void notifyPostLoginHandled(PostLoginCondition.PostLoginConditionType postLoginConditionType) {
        // The analytics check reads the field, while the status sent to the host uses the
        // parameter; the only shown caller passes the field, so both agree.
        if (this.postLoginConditionType == PostLoginCondition.PostLoginConditionType.TOTP_PROMPT) {
            AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_TOTP_PROMPT_SUCCESS);
        }
        if (getActivity() instanceof PostLoginConditionListener) {
            PostLoginConditionListener listener = (PostLoginConditionListener) getActivity();
            listener.setConditionStatus(postLoginConditionType, PostLoginCondition.PostLoginConditionStatus.HANDLED);
        }
    }

}
