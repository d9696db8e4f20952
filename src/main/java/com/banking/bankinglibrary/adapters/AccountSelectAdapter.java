/*
 * Shows each account as a plain TextView with its name. Only the row at selectedPosition is bold.
 * Each row's tag is its Account, so a click handler can read the account back. setSelectedPosition
 * moves the bold to another row and redraws the list.
 */
package com.banking.bankinglibrary.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

/** The accounts to pick in a bottom sheet, one row each with its name (the row's tag is the account); the chosen one bold. */
public class AccountSelectAdapter extends ArrayAdapter<Account> {
    private final int textViewId;
    private int selectedPosition;

    public AccountSelectAdapter(Activity activity, int textViewId, List<Account> accounts, boolean showBalance,
                                BottomSheetDialog dialog, int selectedPosition) {
        // The resource 0 is never inflated, because getView builds its own rows.
        super(activity, 0, accounts);
        this.textViewId = textViewId;
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView. Otherwise a new TextView is made.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        Account account = getItem(position);
        // Every row gets the same id, textViewId.
        row.setId(textViewId);
        // The padding is in raw pixels and is not scaled to screen density.
        row.setPadding(48, 32, 48, 32);
        row.setText(account.getName());
        row.setTypeface(null, position == selectedPosition ? Typeface.BOLD : Typeface.NORMAL);
        row.setTag(account);
        return row;
    }
}
