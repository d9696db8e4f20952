/*
 * Shows one account's fields, read from the Account parcelled in the fragment's arguments, in a
 * layout it inflates without attaching. Each account value goes straight into its own TextView,
 * and the overdraft row hides itself when there is nothing to show.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.Account;

/**
 * The details of one account (argument ACCOUNT_KEY): its name, number, type, balance and, when
 * another account covers its overdrafts, that account's number.
 */
public class AdditionalAccountDetailsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.additional_account_details_layout, container, false);
        // requireArguments throws IllegalStateException when the fragment has no arguments bundle
        // at all. A bundle without ACCOUNT_KEY gives null instead.
        Account account = requireArguments().getParcelable("ACCOUNT_KEY");
        // With no account, the layout is returned with whatever text its XML holds.
        if (account != null) {
            ((TextView) root.findViewById(R.id.details_account_name)).setText(account.getName());
            ((TextView) root.findViewById(R.id.details_account_number)).setText(account.getDisplayAccNumber());
            ((TextView) root.findViewById(R.id.details_account_type)).setText(account.getAccountType());
            ((TextView) root.findViewById(R.id.details_account_balance)).setText(account.getBalance());
            TextView overdraft = root.findViewById(R.id.details_overdraft_account);
            overdraft.setText(account.getDisplayOverdraftAccount());
            // A null overdraft account leaves the row empty and removes it from layout (GONE), so
            // it takes no space. Any non-null value, even an empty one, keeps it visible.
            overdraft.setVisibility(account.getDisplayOverdraftAccount() != null ? View.VISIBLE : View.GONE);
        }
        return root;
    }
}
