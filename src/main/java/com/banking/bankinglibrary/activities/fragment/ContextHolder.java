package com.banking.bankinglibrary.activities.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;

import java.util.HashMap;
import java.util.Map;

import navigation.ActivityNavigator;

/**
 * The single-sign-on browser pane: it opens KEY_SSO_REQUEST_URL (e.g. an external broker's site)
 * in a web view, with the request headers KEY_SSO_REQUEST_HEADER when given, under the title
 * KEY_SSO_WEBVIEW_TITLE. Pages linked from it stay in it.
 */
public class ContextHolder extends Fragment {

    /** Set by FragmentConfigHelper when the fragment is injected. */
    public ActivityNavigator navigator;

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.sso_browser_layout, container, false);
        Bundle args = requireArguments();
        ((TextView) root.findViewById(R.id.sso_browser_title)).setText(args.getString("KEY_SSO_WEBVIEW_TITLE"));
        WebView webView = root.findViewById(R.id.sso_browser_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = args.getString("KEY_SSO_REQUEST_URL");
        @SuppressWarnings("unchecked")
        Map<String, String> headers = (Map<String, String>) args.getSerializable("KEY_SSO_REQUEST_HEADER");
        if (url != null) {
            webView.loadUrl(url, headers != null ? headers : new HashMap<>());
        }
        return root;
    }
}
