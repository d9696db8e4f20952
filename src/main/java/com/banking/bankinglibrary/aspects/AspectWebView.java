package com.banking.bankinglibrary.aspects;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * A WebView that can be carried from one screen to the next with its page loaded: it runs on a
 * switchable context, which attachTo points at the screen it is moved into.
 */
public class AspectWebView extends WebView {

    public AspectWebView(Context context) {
        super(new MutableContextWrapper(context));
    }

    public void attachTo(ViewGroup container) {
        ((MutableContextWrapper) getContext()).setBaseContext(container.getContext());
    }
}
