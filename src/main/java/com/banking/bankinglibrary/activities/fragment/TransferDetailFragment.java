/*
 * Fills the transfer receipt from the host activity's intent once the view exists. Each extra is
 * formatted through a string resource, and the destination line is hidden when no "to Account"
 * extra is present. Dependencies are injected in onAttach, before any view callback runs.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.AppComponent;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.utils.Utils;

import navigation.ActivityNavigator;

/**
 * TransferDetailActivity's page: the transfer the form made, from the extras it put (from and to
 * account with their numbers, the amount and the bank's Reg E text); Done closes it.
 */
public class TransferDetailFragment extends BaseFragment {
    ActivityNavigator activityNavigator;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection runs here, so it is done before onCreateView and onViewCreated.
        injectDependencies();
    }

    @Override
    public void injectDependencies() {
        ((AppComponent) generatedComponent()).injectTransferDetailFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.transferdetail_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The values come from the host activity's intent, not from fragment arguments. The keys,
        // spaces and case included, must match exactly what the transfer form puts.
        Intent extras = getActivityIntent();
        ((TextView) view.findViewById(R.id.transfer_detail_from)).setText(getString(R.string.transfer_detail_from,
                extras.getStringExtra("from Account"), extras.getStringExtra("displayFromAccNumber")).trim());
        // The destination line is optional. Without a "to Account" extra the view is hidden, not
        // left blank.
        TextView to = view.findViewById(R.id.transfer_detail_to);
        if (extras.hasExtra("to Account")) {
            to.setText(getString(R.string.transfer_detail_to, extras.getStringExtra("to Account"),
                    extras.getStringExtra("displayToAccNumber")).trim());
        } else {
            // GONE also frees the space the line would take, so the amount moves up.
            to.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.transfer_detail_amount)).setText(getString(R.string.transfer_detail_amount,
                Utils.formatCurrency(extras.getStringExtra("Transfer Account"))));
        ((TextView) view.findViewById(R.id.transfer_detail_message)).setText(extras.getStringExtra("displayRegEMessage"));
        // Done closes the whole host activity rather than popping this fragment.
        view.findViewById(R.id.transfer_detail_done).setOnClickListener(v -> finishActivity());
    }
}
