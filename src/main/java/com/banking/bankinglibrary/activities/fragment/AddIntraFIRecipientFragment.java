package com.banking.bankinglibrary.activities.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsUtils;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.HeaderProvider;
import com.banking.bankinglibrary.utils.Utils;
import com.di.mobilesdk.exceptions.AppPropertyException;

import app.session.SessionManager;

import events.AddRecipientEvent;

import java.util.Map;

/**
 * Displays the add intra FI recipient web page. The result of the page is posted as an event.
 */
public class AddIntraFIRecipientFragment extends BaseFragment {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);

        setProgressTimeout(0);

        WebView webView = (WebView) findView(R.id.add_recipient_view);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        // clearCache(false) drops the in-memory cache but keeps cached files on disk.
        webView.clearCache(false);
        Map<String, String> headerInfo = null;

        // If the headers can't be built the failure is only logged and the page loads with a null
        // header map.
        try {
            headerInfo = HeaderProvider.getHeaders();
        } catch (GWSecurityException e) {
            Utils.logMessage("AddIntraFIRecipientFragment", "Auth header exception: " + e.getMessage());
        } catch (AppPropertyException e) {
            Utils.logMessage("AddIntraFIRecipientFragment", "User Agent header exception: " + e.getMessage());
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        // The WebView saves neither form data nor passwords typed into the page.
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        CookieManager.getInstance().setAcceptCookie(true);

        webView.setWebViewClient(new AddRecipientWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        // Get the URL to launch webview
        String addRecipientURL = IntraFIRecipientsUtils.INSTANCE.getIntraFIAddRecipientURL();

        if (!TextUtils.isEmpty(addRecipientURL)) {
            Utils.logMessage("Add Recipient URL ", addRecipientURL);
            webView.loadUrl(addRecipientURL, headerInfo);
        } else {
            // With no URL there is no page to report a result, so a failure event is posted at
            // once.
            Utils.getConfigCache().post(new AddRecipientEvent(false, null));
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup,
     * android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false; the fragment manager adds the view to the container.
        rootView = inflater.inflate(R.layout.add_intra_fi_recipient_layout, container, false);
        return rootView;
    }

    public class AddRecipientWebViewClient extends WebViewClient {

        /**
         * Waits for the mfa_dialog_duration resource before acting. Only when the user is logged
         * in or in the pre-login state does it build a LoginActivity intent with launchKey set to
         * true, end an active session and clean up; otherwise the delayed run does nothing.
         */
        private void relaunchLoginWithFlag(final String launchKey) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (SessionManager.getInstance().isLoggedIn() || AbstractLoginFragment.isPreLoginState()) {

                        pendingIntent = new Intent(hostContext, LoginActivity.class);
                        pendingIntent.putExtra(launchKey, true);

                        if (BaseFragment.isSessionActive()) {
                            endSession(true, true);
                        }

                        cleanupSession();
                    }
                }
            }, Utils.getIntegerResource(R.integer.mfa_dialog_duration));

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Do a synchronization of the cookie manager thread.
            CookieSyncManager.getInstance().sync();

            Utils.logMessage("WebViewClientImpl", "onPageFinished: " + url);

            // Hides progress 102, shown by onPageStarted.
            AddIntraFIRecipientFragment.this.hideProgress(102);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Utils.logMessage("WebViewClientImpl", "onPageStarted: " + url);

            AddIntraFIRecipientFragment.this.showProgress(102);

            // Only the presence of the cookie is logged
            CookieManager cookieManager = CookieManager.getInstance();
            String cookie = cookieManager.getCookie(url);
            // Only whether a cookie exists is logged, not its value.
            Utils.logMessage("WebViewClientImpl", "Cookie present: " + (cookie != null));
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Utils.logMessage("WebViewClientImpl", "onReceivedError => " + description);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The error is logged after the superclass handling runs.
            super.onReceivedSslError(view, handler, error);
            Utils.logMessage("WebViewClientImpl", "onReceivedSslError - Cert Warning: " + error.toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Utils.logMessage("WebViewClientImpl", "shouldOverrideUrlLoading: " + url);

            if (!TextUtils.isEmpty(url)) {
                String[] allObjects = TextUtils.split(url, "[?=&]");
                if ((allObjects.length > 0) && "cma://addRecipient".equalsIgnoreCase(allObjects[0])) {
                    if ((5 <= allObjects.length) && "success".equalsIgnoreCase(allObjects[1])
                            && "true".equalsIgnoreCase(allObjects[2])) {

                        if ("id".equalsIgnoreCase(allObjects[3])
                                && !TextUtils.isEmpty(allObjects[4])) {
                            String recipientId = allObjects[4];
                            Utils.logMessage("WebViewClientImpl", "New recipient id: " + recipientId);
                            Utils.getConfigCache().post(new AddRecipientEvent(true, recipientId));
                        } else {
                            Utils.logMessage("WebViewClientImpl", "Missing the id in the success response.");
                            Utils.getConfigCache().post(new AddRecipientEvent(false, null));
                        }
                    } else {
                        Utils.logMessage("WebViewClientImpl", "Malformed add recipient response url.");
                        Utils.getConfigCache().post(new AddRecipientEvent(false, null));
                    }
                    return true;
                }
            }

            // A null url skips the check above and throws here; any exception returns false, so
            // the WebView handles the URL itself.
            try {
                if (url.startsWith("cma://?response=")) {
                    String entryPoint = url.substring(16);
                    if (entryPoint.startsWith("lockout")) {
                        relaunchLoginWithFlag("too_many_attempts");
                    } else if (entryPoint.startsWith("stopped")) {
                        relaunchLoginWithFlag("service_stopped");
                    } else if (entryPoint.startsWith("userHold")) {
                        relaunchLoginWithFlag("user_on_hold");
                    }

                    return true;
                }
            } catch (Throwable e) {
                return false;
            }

            // Other URLs get the default WebViewClient behaviour.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

}
