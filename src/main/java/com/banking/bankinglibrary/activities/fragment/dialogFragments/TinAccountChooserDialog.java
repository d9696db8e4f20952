package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import app.session.SessionManager;

/**
 * The business transfer form's account chooser: each active TIN of the session with its accounts.
 * A TIN whose accounts are not loaded yet asks for them (onTinChosen) when tapped, and the host
 * calls refresh once they are in; an account tapped goes to onAccountChosen with the request type
 * the chooser was opened for.
 */
public class TinAccountChooserDialog extends BottomSheetDialogFragment {

    private int requestType;
    private Consumer<TINAccount> onTinChosen;
    private BiConsumer<Account, Integer> onAccountChosen;
    private LinearLayout list;

    public static TinAccountChooserDialog newInstance(int requestType, Consumer<TINAccount> onTinChosen,
                                                      BiConsumer<Account, Integer> onAccountChosen) {
        TinAccountChooserDialog dialog = new TinAccountChooserDialog();
        dialog.requestType = requestType;
        dialog.onTinChosen = onTinChosen;
        dialog.onAccountChosen = onAccountChosen;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Its callbacks are the form's and are not kept: a recreated chooser closes.
        if (onAccountChosen == null) {
            dismissAllowingStateLoss();
        }
        ScrollView scroll = new ScrollView(requireContext());
        list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        refresh();
        return scroll;
    }

    /** Lists the TINs again, with the accounts loaded since. */
    public void refresh() {
        if (list == null || onAccountChosen == null) {
            return;
        }
        list.removeAllViews();
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (TINAccount tin : SessionManager.getInstance().getTinAccounts().getActiveTINAccounts()) {
            TextView header = row(tin.getName(), padding);
            header.setTypeface(null, android.graphics.Typeface.BOLD);
            header.setOnClickListener(v -> onTinChosen.accept(tin));
            list.addView(header);
            for (Account account : tin.getAccounts()) {
                TextView accountRow = row(account.getName() + "  " + Utils.formatCurrency(account.getBalance()), padding);
                accountRow.setPadding(padding * 2, padding / 2, padding, padding / 2);
                accountRow.setOnClickListener(v -> onAccountChosen.accept(account, requestType));
                list.addView(accountRow);
            }
        }
    }

    private TextView row(String text, int padding) {
        TextView row = new TextView(requireContext());
        row.setText(text);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        return row;
    }
}
