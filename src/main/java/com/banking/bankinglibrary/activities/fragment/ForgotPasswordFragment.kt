/*
 * Builds a plain WebView as the whole view and loads the URL and headers taken from the host
 * activity's intent.
 */
package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.banking.bankinglibrary.controller.IfsFragmentController

/** The bank's credential-recovery page in a web view: the URL and request headers of the host's intent. */
class ForgotPasswordFragment : IfsFragmentController() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply {
            webViewClient = WebViewClient()
            val intent = requireActivity().intent
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            val headers = intent.getSerializableExtra("KEY_WEBVIEW_REQUEST_HEADER") as? Map<String, String> ?: emptyMap()
            // With no URL extra, the WebView stays blank.
            intent.getStringExtra("WEBVIEW_REQUEST_URL")?.let { loadUrl(it, headers) }
        }
}
