/*
 * Shows a quick-balance list and fetches per-account transactions on demand. When the activity is
 * created and the feature is enabled in config, the fragment requests balances with a stored OAuth
 * token. The balance callback wraps each balance in a row container, opens one connection per
 * account and fills the ListView through QuickBalanceAdapter. expandTransactions then requests one
 * account's transactions, and a TransactionCallback records the outcome in transactionsByAccount
 * for updateList to merge into the rows. onCreate must run first because it creates the row list,
 * the connection context and the balance connection, and the status flags let reinflateView
 * rebuild the layout after a configuration change.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.apigeeconnectionmodule.api.TransactionListener;
import com.banking.apigeeconnectionmodule.api.WearBalanceCallback;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.adapters.QuickBalanceAdapter;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.datacontainer.QuickBalanceDataContainer;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.DeviceUtils;
import com.banking.bankinglibrary.utils.PreferenceUtils;
import com.banking.bankinglibrary.utils.QuickBalanceHelper;
import com.banking.bankinglibrary.utils.Utils;

import di.com.commonmodule.datacontainers.Transaction;
import di.com.commonmodule.datacontainers.WearBalance;

import network.ConnectionContext;
import tracking.AnalyticsTracker;
import apigee.ApigeeConnectionFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class QuickBalanceFragment extends Fragment {
    private ListView listView;
    /**
     * Last list delivered to balanceCallback.onSuccess, or null before that. Its index i matches
     * balanceContainers and connections at i.
     */
    private ArrayList<WearBalance> wearBalances;

    /**
     * Connection used only for the balance request. It is created in onCreate and released in
     * onDestroy.
     */
    private ApigeeConnection apigeeConnection;
    /**
     * Per-account connections, filled in onSuccess in the same order as wearBalances, so
     * expandTransactions can pick one by row position.
     */
    private ArrayList<ApigeeConnection> connections = new ArrayList<>();
    /**
     * Built once in onCreate from the local IP address and two generated UUIDs, and passed to
     * every balance and transaction request.
     */
    private ConnectionContext connectionContext;
    /**
     * Transaction state per account id. A missing key means not loaded yet, a null value means the
     * load failed, and an empty list means the account has no transactions.
     */
    private HashMap<String,ArrayList<Transaction>> transactionsByAccount = new HashMap<String,ArrayList<Transaction>>();

    private final String logTag = "QUICK_BALANCE";
    private QuickBalanceAdapter balanceAdapter;
    /**
     * Row data for the list. The adapter receives this same list instance.
     */
    private ArrayList<QuickBalanceDataContainer> balanceContainers;
    /**
     * Set once the balance request has an outcome: a list update, an error callback, or a
     * synchronous failure. reinflateView uses it to choose between showing the spinner and
     * restoring the result.
     */
    private boolean balancesLoaded = false;

    private ImageView closeButton;
    private ProgressBar progressBar;
    /**
     * Set only when requestBalances returns FAILURE synchronously. Errors delivered later arrive
     * through balanceCallback.onError instead.
     */
    private boolean balanceRequestFailed = false;
    private RelativeLayout errorContainer;
    private boolean errorOccurred = false;
    private TextView errorMessageOne;
    private TextView errorMessageTwo;
    private TextView legalText;
    /**
     * Kept so reinflateView can show the same error again after the layout has been rebuilt.
     */
    private ApigeeConnection.ErrorType lastErrorType;


    private WearBalanceCallback balanceCallback = new WearBalanceCallback() {
        @Override
        public void onError(ApigeeConnection.ErrorType errorType) {
                balancesLoaded = true;
                errorOccurred = true;
                lastErrorType = errorType;
                progressBar.setVisibility(View.GONE);
                // The spinner is hidden before showError so the error container is not shown on
                // top of a running spinner.
                showError(errorType);
        }

        @Override
        public void onSuccess(ArrayList<WearBalance> balances) {
            // Runs before the fields are updated, so the legal footnote is decided from the newly
            // delivered list.
            updateLegalText(balances);
            wearBalances = balances;

            // Each balance is appended in order, so row i corresponds to wearBalances.get(i).
            for (WearBalance balance : wearBalances) {
                QuickBalanceDataContainer balanceDataContainer = new QuickBalanceDataContainer();
                balanceDataContainer.setmQuickBalanceData(balance);
                balanceContainers.add(balanceDataContainer);
            }

            // one connection per account, used later to load its transactions
            for (int i = 0; i < wearBalances.size(); i++) {
                String connectionMode = QuickBalanceHelper.getInstance().getConnectionMode();
                connections.add(ApigeeConnectionFactory.create(connectionMode, Utils.getAppContext()));
            }

            // On the first call this creates the adapter. The accounts have no transaction entries
            // yet, so their rows are left unchanged.
            updateList(balanceContainers);
            progressBar.setVisibility(View.GONE);
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView = (ListView) getView().findViewById(R.id.quick_balance_list_view);
        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is inflated without a parent and added as a list footer. It must be added
        // before updateList sets the adapter.
        View footerView = inflater.inflate(R.layout.quick_balance_listview_footer, null, false);
        listView.addFooterView(footerView);

        closeButton = (ImageView) getView().findViewById(R.id.closeButtonImage);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickBalanceFragment.this.getActivity().finish();
            }
        });

        progressBar = (ProgressBar) getView().findViewById(R.id.quick_balance_progress);
        errorContainer = (RelativeLayout)getView().findViewById(R.id.quick_balance_error_container);
        errorMessageOne = (TextView) getView().findViewById(R.id.error_message_one);
        errorMessageTwo = (TextView) getView().findViewById(R.id.error_message_two);
        legalText = (TextView) footerView.findViewById(R.id.qb_legal_text);

        // When the feature is disabled, only the disabled message is shown. No request is made and
        // the spinner stays hidden.
        if(!QuickBalanceHelper.getInstance().isQuickBalanceEnabledInConfig()){
            errorContainer.setVisibility(View.VISIBLE);
            errorMessageOne.setText(getString(R.string.qb_feature_disabled_message_partial));
        } else {
            progressBar.setVisibility(View.VISIBLE);
            String oAuthToken = PreferenceUtils.getString("qb_oauth_token");
            getBalance(oAuthToken);
        }

        // Checked after getBalance returns, so this catches only a synchronous FAILURE result. The
        // callback may already have run by this point.
        if(balanceRequestFailed){
            errorContainer.setVisibility(View.VISIBLE);
            balancesLoaded = true;
            progressBar.setVisibility(View.GONE);
        }

        AnalyticsTracker.trackState(IfsAppState.TRACK_QUICKBALANCE_LAUNCH);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.quick_balance_fragment, container,false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        ViewGroup container = (ViewGroup)getView();
        reinflateView(inflater, container);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        balanceContainers = new ArrayList<>();
        connectionContext = new ConnectionContext(Utils.getLocalIpAddress(), Utils.generateUuid(), Utils.generateUuid());
        // The connection mode comes from the QuickBalanceHelper singleton, the same source used
        // for the per-account connections.
        apigeeConnection = ApigeeConnectionFactory.create(QuickBalanceHelper.getInstance().getConnectionMode(), Utils.getAppContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the progress and error views, then releases the balance connection and every
        // per-account connection against the host activity.
        progressBar.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
        apigeeConnection.release(this.getActivity());
        for (ApigeeConnection connection : connections) {
            connection.release(this.getActivity());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * position indexes balanceContainers, wearBalances and connections together. The row is marked
     * expanded and redrawn before the request is sent, so it changes at once; for example,
     * position 2 uses the third account's id and connections.get(2).
     */
    public void expandTransactions(int position){
        balanceContainers.get(position).setShowTransactions(true);
        balanceContainers.get(position).setHideTransactionsLink(true);
        updateList(balanceContainers);
        WearBalance balance = wearBalances.get(position);
        getTransactions(balance.getId(), connections.get(position));
    }

    private void getBalance(String oAuthToken) {
        Utils.logMessage(logTag, "getBalance Called");
        // Exceptions are only logged, so balanceRequestFailed stays false and the spinner stays
        // visible unless the callback reports something.
        try {
            // The accounts URL is formatted from a string resource with the fiid resource and the
            // stored qb_enabled_id, then passed through buildBaseUrlPath.
            String urlPath = Utils.buildBaseUrlPath(Utils.getFormattedString(R.string.get_accounts_url,
                    Utils.getStringResource(R.string.fiid), PreferenceUtils.getString("qb_enabled_id")));

            ApigeeConnection.ReturnType returnType = this.apigeeConnection.requestBalances(
                    this.getActivity(),
                    this.connectionContext,
                    DeviceUtils.getDeviceIdentifier(),
                    oAuthToken,
                    urlPath,
                    Utils.getStringResource(R.string.fiid),
                    PreferenceUtils.getString("qb_enabled_id"),
                    Utils.buildUserAgent(AppConstants.AppType.MOBILE),
                    this.balanceCallback
            );

            Utils.logMessage(logTag, "getBalance ReturnType" + returnType);


            if(returnType == ApigeeConnection.ReturnType.FAILURE){
                balanceRequestFailed = true;
            }

        } catch (Exception ex) {
            Utils.logMessage(logTag, "getBalance " + ex.getMessage());
        }
    }

    private void getTransactions(String accountId, ApigeeConnection connection) {
        try {
            AnalyticsTracker.trackState(IfsAppState.TRACK_QUICKBALANCE_ACCOUNT_TRANSACTION);
            // A fresh callback per request carries the account id, so each response is stored
            // under the account that asked for it.
            TransactionCallback transactionCallback = new TransactionCallback();
            transactionCallback.setAccountId(accountId);
            String urlPath = Utils.buildBaseUrlPath(Utils.getFormattedString(R.string.oauth2_base_get_transaction_details_url,
                    Utils.getStringResource(R.string.fiid),
                    PreferenceUtils.getString("qb_enabled_id"),
                    accountId));

            ApigeeConnection.ReturnType returnType = connection.requestTransactions(
                    this.getActivity(),
                    this.connectionContext,
                    DeviceUtils.getDeviceIdentifier(),
                    PreferenceUtils.getString("qb_oauth_token"),
                    urlPath,
                    Utils.getStringResource(R.string.fiid),
                    PreferenceUtils.getString("qb_enabled_id"),
                    Utils.buildUserAgent(AppConstants.AppType.MOBILE),
                    transactionCallback
            );

            Utils.logMessage(logTag, "getTransactions ReturnType" + returnType);

            if (returnType == ApigeeConnection.ReturnType.FAILURE) {
                // A synchronous FAILURE goes through the callback's error path. The account then
                // gets a null entry, and its row shows the transaction error instead of waiting
                // for a response.
                transactionCallback.onError(ApigeeConnection.ErrorType.GENERIC_ERROR);
            }

        } catch (Exception ex) {
            Utils.logMessage(logTag, "getTransactions " + ex.getMessage());
        }
    }

    /**
     * Merges transactionsByAccount into the rows. Every row with an entry is marked not expanded
     * and gets that entry as its list, with the error flag set when the value is null. For
     * example, with {A: [t1, t2], B: null}, row A shows two transactions, row B shows an error,
     * and a row C without an entry keeps its current flags.
     */
    private void updateList(ArrayList<QuickBalanceDataContainer> adaptersData) {
        for (int i = 0; i < adaptersData.size(); i++) {
            String mId = adaptersData.get(i).getmQuickBalanceData().getId();
            if (transactionsByAccount.containsKey(mId)) {
                adaptersData.get(i).setShowTransactions(false);
                if (transactionsByAccount.get(mId) != null) {
                    adaptersData.get(i).setmTransactionList(transactionsByAccount.get(mId));
                    adaptersData.get(i).setShowTransactionError(false);
                } else {
                    adaptersData.get(i).setmTransactionList(transactionsByAccount.get(mId));
                    adaptersData.get(i).setShowTransactionError(true);
                }
            }
        }
        // A rebuilt ListView has no adapter yet, and neither does the first load; both cases get a
        // new adapter that holds this fragment. Otherwise the existing adapter is given the
        // refreshed list.
        if (listView.getAdapter() == null) {
            balanceAdapter = new QuickBalanceAdapter(getActivity(), balanceContainers, this);
            listView.setAdapter(balanceAdapter);
        } else {
            balanceAdapter.updateData(balanceContainers);
        }
        balancesLoaded = true;
    }

    private void reinflateView(LayoutInflater inflater, ViewGroup container) {
        // Old child views are removed and the layout is inflated directly into the root. Every
        // view field is looked up again because the old references belong to the discarded views.
        container.removeAllViewsInLayout();
        inflater.inflate(R.layout.quick_balance_fragment, container);

        listView = (ListView) getView().findViewById(R.id.quick_balance_list_view);
        LayoutInflater footerInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = footerInflater.inflate(R.layout.quick_balance_listview_footer, null, false);
        listView.addFooterView(footerView);

        closeButton = (ImageView) getView().findViewById(R.id.closeButtonImage);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickBalanceFragment.this.getActivity().finish();
            }
        });

        progressBar = (ProgressBar) getView().findViewById(R.id.quick_balance_progress);
        errorContainer = (RelativeLayout)getView().findViewById(R.id.quick_balance_error_container);
        errorMessageOne = (TextView) getView().findViewById(R.id.error_message_one);
        errorMessageTwo = (TextView) getView().findViewById(R.id.error_message_two);
        legalText = (TextView) footerView.findViewById(R.id.qb_legal_text);

        // Restores the legal footnote from the last balances. Before any success the footer keeps
        // its layout default.
        if(wearBalances != null){
            updateLegalText(wearBalances);
        }

        if(!QuickBalanceHelper.getInstance().isQuickBalanceEnabledInConfig()){
            errorContainer.setVisibility(View.VISIBLE);
            errorMessageOne.setText(getString(R.string.qb_feature_disabled_message_partial));
        } else if(progressBar.getVisibility() != View.VISIBLE && !balancesLoaded){
            progressBar.setVisibility(View.VISIBLE);
        }

        if(balanceRequestFailed){
            errorContainer.setVisibility(View.VISIBLE);
            balancesLoaded = true;
            progressBar.setVisibility(View.GONE);
        }


        if(balancesLoaded){
            // After loading, an existing adapter is reattached to the new ListView. Loading
            // without an adapter means the error path ran, so the saved error is shown again. When
            // lastErrorType is null, as after a synchronous failure, no branch of showError
            // matches and the layout's default messages remain.
            if(balanceAdapter != null){
                listView.setAdapter(balanceAdapter);
            }
            else {
                showError(lastErrorType);
            }
        }
    }

    private void showError(ApigeeConnection.ErrorType errorType) {
        // Always shows the error container. DELAYED_RESPONSE, UNAUTHORIZED_ACCESS and SERVER_DOWN
        // keep the layout's default messages, while FORBIDDEN_ACCESS and NO_ACCOUNTS replace the
        // first message and its content description and hide the second.
        errorContainer.setVisibility(View.VISIBLE);
        if (errorType == ApigeeConnection.ErrorType.DELAYED_RESPONSE ||
                errorType == ApigeeConnection.ErrorType.UNAUTHORIZED_ACCESS ||
                errorType == ApigeeConnection.ErrorType.SERVER_DOWN) {
            //Do Nothing
        } else if (errorType == ApigeeConnection.ErrorType.FORBIDDEN_ACCESS) {
            String errorMessage = getString(R.string.qb_oauth_token_expired_message);
            errorMessageOne.setText(errorMessage);
            errorMessageOne.setContentDescription(errorMessage);
            errorMessageTwo.setVisibility(View.GONE);
        } else if (errorType == ApigeeConnection.ErrorType.NO_ACCOUNTS) {
            String errorMessage = getString(R.string.qb_no_accounts_message);
            errorMessageOne.setText(errorMessage);
            errorMessageOne.setContentDescription(errorMessage);
            errorMessageTwo.setVisibility(View.GONE);
        } else if (errorType == ApigeeConnection.ErrorType.DELAYED_RESPONSE) {

        }
    }

    private void updateLegalText(ArrayList<WearBalance> balances){
        // The category match ignores case. The footnote appears only when the qb_reg_dd_enabled
        // preference is true and at least one account is a deposit; otherwise the footer text is
        // hidden.
        boolean hasDeposit = false;
        for (WearBalance wearBalance : balances) {
                if (wearBalance.getCategory().equalsIgnoreCase("DEPOSIT")){
                    hasDeposit = true;
                }
        }
        if (PreferenceUtils.getBoolean("qb_reg_dd_enabled") && hasDeposit) {
            // The footnote is the double-asterisk string resource followed by the stored
            // reg_dd_text preference.
            String ddFootnote = getString(R.string.double_asterisk) + PreferenceUtils.getString("reg_dd_text");
            legalText.setText(ddFootnote);
        } else {
            legalText.setVisibility(View.GONE);
        }
    }

    private class TransactionCallback implements TransactionListener {
        /**
         * Starts empty, so getTransactions must call setAccountId before sending the request for
         * results to land under the right key.
         */
        private String accountId = "";

        public TransactionCallback() {

        }

        public String getAccountId() {
            return this.accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        @Override
        public void onError(ApigeeConnection.ErrorType errorType) {
            // Every error first records a failed load (null). Only NO_TRANSACTIONS overwrites it
            // below; the other listed types keep the null entry.
            transactionsByAccount.put(this.getAccountId(), null);
            if (errorType == ApigeeConnection.ErrorType.DELAYED_RESPONSE ||
                    errorType == ApigeeConnection.ErrorType.UNAUTHORIZED_ACCESS ||
                    errorType == ApigeeConnection.ErrorType.SERVER_DOWN
                    ) {
               //not handled
            } else if (errorType == ApigeeConnection.ErrorType.FORBIDDEN_ACCESS ||
                    errorType == ApigeeConnection.ErrorType.NO_ACCOUNTS ||
                    errorType == ApigeeConnection.ErrorType.GENERIC_ERROR){
            }else if (errorType == ApigeeConnection.ErrorType.NO_TRANSACTIONS ){
                // An empty list makes updateList show the row without the error flag, so an
                // account with no transactions is not reported as a failure.
                transactionsByAccount.put(this.getAccountId(), new ArrayList<>());
            }

            updateList(balanceContainers);
        }

        @Override
        public void onSuccess(ArrayList<Transaction> transactions) {
            String accountId = this.getAccountId();
            // Replaces any earlier entry for this account and then redraws all rows.
            transactionsByAccount.put(accountId, transactions);
            updateList(balanceContainers);
        }
    }

 }
