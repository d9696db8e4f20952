package com.banking.bankinglibrary.components;

import android.view.View;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;

import kotlin.collections.IndexedValue;

/**
 * The bar that names the TIN account a multi-account user works in; tapping it lets the user pick
 * another. It wraps the bar's layout view (hidden when there is none to show).
 */
public class TinTitleBarComponent {

    private final View bar;

    public TinTitleBarComponent(View bar) {
        this.bar = bar;
    }

    /** Shows the bar or not, and what a tap on it does. */
    public void configure(boolean visible, View.OnClickListener onClick) {
        if (bar != null) {
            bar.setVisibility(visible ? View.VISIBLE : View.GONE);
            bar.setOnClickListener(onClick);
        }
    }

    /** Names the selected TIN account and shows the bar; nothing selected hides it. */
    public void showSelectedAccount(IndexedValue<TINAccount> selected) {
        if (bar == null) {
            return;
        }
        bar.setVisibility(selected != null ? View.VISIBLE : View.GONE);
        if (selected != null) {
            ((TextView) bar.findViewById(R.id.tin_title_text)).setText(selected.getValue().getName());
        }
    }
}
