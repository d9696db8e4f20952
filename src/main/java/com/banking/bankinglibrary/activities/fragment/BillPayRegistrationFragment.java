package com.banking.bankinglibrary.activities.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.utils.AppLinkRouter;
import com.banking.bankinglibrary.utils.DeviceUtils;
import com.banking.bankinglibrary.utils.HeaderProvider;
import com.banking.bankinglibrary.utils.Utils;
import app.configuration.ConfigRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * The bank's bill pay enrolment page (the user configuration's billPay registration url), hosted by
 * BillPayRegistrationActivity. The page answers with cma://BillPayReg-Success or -Fail.
 */
public class BillPayRegistrationFragment extends com.banking.bankinglibrary.controller.BaseFragment {
    /**
     * Set in onActivityCreated, so it is null until then. onDestroy checks it for that reason.
     */
    public WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so it is never attached here; the returned
        // view is attached by the fragment system.
        rootView = getThemedInflater(inflater).inflate(R.layout.billpay_registration_fragment_layout, null);
        return rootView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up here rather than in onCreateView because this runs after rootView exists.
        webView = (WebView) findView(R.id.billpay_registration_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every ordinary page itself.
                if (!url.startsWith("cma://BillPayReg-")) {
                    return false;
                }
                if (url.substring("cma://BillPayReg-".length()).equalsIgnoreCase("Success")) {
                    showOutcome(R.string.terminal_success_screen_title, R.string.billpay_registration_success_message);
                } else {
                    showOutcome(R.string.AlertTitle_Sorry, R.string.billpay_registration_fail_message);
                }
                // Returning true stops the WebView from trying to open the custom scheme.
                return true;
            }
        });
        BillPayConfiguration billPay = ConfigRegistry.get(BillPayConfiguration.class);
        // A missing configuration or a missing registration block gives a null URL instead of a
        // NullPointerException.
        String url = billPay != null && billPay.getRegistration() != null ? billPay.getRegistration().getUrl() : null;
        // A null or empty URL shows the failure dialog and never loads a page.
        if (TextUtils.isEmpty(url)) {
            showOutcome(R.string.AlertTitle_Sorry, R.string.billpay_registration_fail_message);
            return;
        }
        // Starts as an empty map, so if getHeaders throws, the page still loads, only without the
        // extra headers.
        Map<String, String> headers = new HashMap<>();
        try {
            headers = HeaderProvider.getHeaders();
        } catch (Exception e) {
            Utils.logMessage("BillPayRegistrationFragment", "Header exception: " + e.getMessage());
        }
        // Adds the two parameters after any query the URL already has. A URL with no query ends
        // with ?source=ANDROID&locale=en when the supported locale's language is "en".
        webView.loadUrl(Uri.parse(url).buildUpon().appendQueryParameter("source", "ANDROID")
                .appendQueryParameter("locale", Utils.getSupportedLocale().getLanguage()).toString(), headers);
    }

    /** The page's outcome; its OK goes to the accounts screen. */
    private void showOutcome(int titleId, int messageId) {
        new AlertDialog.Builder(DeviceUtils.getThemedContext(getActivity())).setTitle(titleId).setMessage(messageId)
                .setPositiveButton(R.string.AlertButton_OK, (dialog, which) -> {
                    AppLinkRouter.route(null, getActivity(), null);
                    // Closes the registration screen after routing, so Back does not return to the
                    // finished page.
                    finishActivity();
                }).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Destroying the WebView releases its internal resources once the fragment is gone.
            webView.destroy();
        }
    }
}
