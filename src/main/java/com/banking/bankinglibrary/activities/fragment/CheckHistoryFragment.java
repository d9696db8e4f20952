/*
 * Lists the user's check deposits. Once the activity exists it sends an RDCDepositHistoryInfoObj
 * request. onRequestSuccess then reads the deposits container the session holds under its class
 * name and rebuilds a LinearLayout with one padded TextView per deposit. It shows the empty
 * message when no rows were added. refreshHistory can be called again to repeat the whole cycle.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BankingFragmentBase;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCAccountDetails;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCGetRemoteDepositsDataContainer;
import com.banking.bankinglibrary.model.request.beans.RDCDepositHistoryInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.session.SessionManager;

/** The history tab of the deposit screens: the user's check deposits as the bank lists them, one line each. */
public class CheckHistoryFragment extends BankingFragmentBase {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rdc_check_history_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first request goes out only after the activity is created, so findView can reach the
        // list when the answer arrives.
        refreshHistory();
    }

    public void refreshHistory() {
        // Nothing is drawn here; the rows appear only when onRequestSuccess runs.
        sendRequest(new RDCDepositHistoryInfoObj());
    }

    @Override
    public void onRequestSuccess() {
        // The container is looked up by its class name as the key, so the cast matches what the
        // session stores under that name.
        RDCGetRemoteDepositsDataContainer deposits = (RDCGetRemoteDepositsDataContainer) SessionManager.getInstance()
                .getDataContainer(RDCGetRemoteDepositsDataContainer.class.getName());
        LinearLayout list = (LinearLayout) findView(R.id.list);
        // Clearing first keeps a repeated refreshHistory from stacking old rows under new ones.
        list.removeAllViews();
        for (RDCAccountDetails deposit : deposits.getAccounts()) {
            TextView row = new TextView(requireContext());
            // These padding values are raw pixels, so they look smaller on dense screens.
            row.setPadding(32, 24, 32, 24);
            row.setText(getString(R.string.rdc_history_row, Utils.formatCurrency(deposit.getAmount()), deposit.getAccountName(),
                    deposit.getDepositStatus(), deposit.getConfirmationNumber()));
            list.addView(row);
        }
        // Zero deposits leave no children, so the no-data line shows. One or more rows hide it.
        findView(R.id.no_data_line_1).setVisibility(list.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
