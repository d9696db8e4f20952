/*
 * Holds the quick-balance and watch feature state in one shared instance, answering feature checks
 * from resource flags, the FI configuration and stored preferences. fetchOAuthToken signs and
 * sends a token request, and authListener stores the returned token in preferences.
 * updateWearBalances and fetchCompleteAccounts then read that token and the stored enabled id to
 * build their URLs and pick the connection mode. Their results go to a one-shot callback if one is
 * registered, or are held in pendingStatus or pendingBalances until a deliverPending call hands
 * them over. The watch methods at the end reuse the token check and the token request.
 */
package com.banking.bankinglibrary.utils;

import android.content.Context;

import apigee.ApigeeConnectionFactory;
import app.configuration.ConfigRegistry;
import app.configuration.FiConfigurations;
import app.fingerprint.ConfigKeys;
import network.ConnectionContext;
import security.DeviceInfo;
import security.RequestSigner;
import security.SecureStoreFactory;
import app.session.SessionManager;
import signature.SignatureGenerator;

import com.banking.apigeeconnectionmodule.api.AccountsListener;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.apigeeconnectionmodule.api.OAuthTokenListener;
import com.banking.apigeeconnectionmodule.api.RequestListener;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.QuickBalanceAccountOrder;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ApigeeConfiguration;
import com.banking.bankinglibrary.model.datacontainer.AppSettingsDataContainer;
import com.google.gson.Gson;

import di.com.commonmodule.datacontainers.WearBalance;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class QuickBalanceHelper {

    /**
     * Set by the first getInstance call and returned by every later one.
     */
    public static QuickBalanceHelper instance;
    /**
     * Told 0 by authListener when a token arrives and 1 on any token error; left null, results are
     * only stored.
     */
    public TokenListener tokenListener;
    /**
     * One-shot receiver: BalanceCallback nulls it after delivering a single result.
     */
    public BalancesCallback balancesCallback;
    /**
     * Holds a balances result that arrived while no callback was registered; a newer result
     * replaces it, and fetchCompleteAccounts or deliverPendingBalances clears it.
     */
    public PendingBalances pendingBalances;
    /**
     * One-shot receiver for sort-order results, nulled by SortOrderCallback after one delivery.
     */
    public StatusCallback statusCallback;
    /**
     * Holds a sort-order result that arrived with no callback registered, until
     * deliverPendingStatus or the next updateWearBalances clears it.
     */
    public PendingStatus pendingStatus;

    public interface TokenListener {
        /**
         * authListener passes 0 for a received token and 1 for any error.
         */
        void onAuthResult(int result);
    }

    public interface BalancesCallback {
        /**
         * balances is null unless error is SUCCESS.
         */
        void onResult(ApigeeConnection.ErrorType error, List<WearBalance> balances);
    }

    public class PendingBalances {
        public ApigeeConnection.ErrorType errorType;
        public List<WearBalance> balances;
    }

    public interface StatusCallback {
        /**
         * Success is also reported here, as ErrorType.SUCCESS.
         */
        void onError(ApigeeConnection.ErrorType error);
    }

    public class PendingStatus {
        public ApigeeConnection.ErrorType errorType;
    }

    /**
     * Synchronized on the class so two threads calling at once cannot each create an instance.
     */
    public synchronized static QuickBalanceHelper getInstance() {
        if (null == instance) {
            instance = new QuickBalanceHelper();
        }
        return instance;
    }

    /**
     * Whether quick balance is enabled in config.
     *
     * @return true if enabled
     */
    public boolean isQuickBalanceEnabled() {
        boolean isEnabled = false;

        try {
            // Catching Throwable means a missing resource or any other failure reads as disabled.
            isEnabled = Utils.getBooleanResource(R.bool.qb_enabled);
        } catch (Throwable ex) {
            Utils.logMessage("QuickBalanceHelper", "isQuickBalanceEnabled exception -" + ex.toString());
        }
        return isEnabled;
    }

    public boolean isWearEnabled() {
        boolean isEnabled = false;

        try {
            // Same rule as isQuickBalanceEnabled: any failure to read the flag yields false.
            isEnabled = Utils.getBooleanResource(R.bool.wear_enabled);
        } catch (Throwable ex) {
            Utils.logMessage("QuickBalanceHelper", "isWearEnabled exception -" + ex.toString());
        }
        return isEnabled;
    }

    public boolean isQuickBalanceTransactionEnabled(){

        boolean isEnabled=false;

        // Reads the FI configuration, unlike the resource flag in isQuickBalanceEnabled; only a
        // missing configuration defaults to false, and the nested sections are read directly.
        final FISpecificConfiguration fiSpecificConfiguration = FiConfigurations.getConfiguration(FISpecificConfiguration.class);
        if (fiSpecificConfiguration != null) {
            isEnabled = fiSpecificConfiguration.getQuickBalance().getQuickBalanceTransaction().isTransactionsEnabled();
        }

        return isEnabled;
    }

    public boolean isQuickBalanceEnabledInConfig() {
        boolean isEnabled = false;
        // Same source and defaulting as isQuickBalanceTransactionEnabled, reading the feature's
        // own enabled flag.
        final FISpecificConfiguration fiSpecificConfiguration = FiConfigurations.getConfiguration(FISpecificConfiguration.class);
        if (fiSpecificConfiguration != null) {
            isEnabled = fiSpecificConfiguration.getQuickBalance().isQuickBalanceEnabled();
        }
        return isEnabled;
    }

    /**
     * Whether Quick Balance is on/off.
     *
     * @return true if on, false if off
     */
    public boolean isQuickBalanceOn() {
        // The contains check makes an unset key read as off, whatever getBoolean returns by
        // default.
        return PreferenceUtils.contains("is_quickbalance_on")
                && PreferenceUtils.getBoolean("is_quickbalance_on");
    }

    /**
     * Whether quick balance is enabled for the currently selected user.
     *
     * @return true if enabled
     */
    public boolean isEnabledForCurrentUser() {
        // True only when an id is stored and it equals the selected account id; the selected id is
        // the receiver of equals.
        return PreferenceUtils.contains("qb_enabled_id")
                && SessionManager.getInstance().getSelectedAccountId()
                .equals(PreferenceUtils.getString("qb_enabled_id"));
    }

    /**
     * Whether quick balance has an enabled-id.
     *
     * @return true if has enabled-id, even if it's set to pending
     */
    public boolean hasEnabledId() {
        // A stored empty string counts as no id.
        return PreferenceUtils.contains("qb_enabled_id")
                && !PreferenceUtils.getString("qb_enabled_id").isEmpty();
    }

    public boolean isWearPermissionOn() {
        return PreferenceUtils.contains("isWearPermissionEnabled")
                && PreferenceUtils.getBoolean("isWearPermissionEnabled");
    }

    public void clearEnabledId() {
        // After this, hasEnabledId and isEnabledForCurrentUser return false.
        PreferenceUtils.remove("qb_enabled_id");
    }

    public void setTokenListener(TokenListener tokenListener) {
        this.tokenListener = tokenListener;
    }

    /**
     * Pending results are kept, so a result arriving after this is cached rather than lost.
     */
    public void clearCallbacks() {
        statusCallback = null;
        balancesCallback = null;
    }

    // Delivers a cached result, or registers the callback for the next one.
    public void deliverPendingStatus(StatusCallback statusCallback) {
        // A null callback is ignored and any pending result is kept. With a pending result, the
        // callback is called at once and not stored; otherwise it is stored for the next result.
        if (null != statusCallback) {
            if (null == pendingStatus) {
                this.statusCallback = statusCallback;
            } else {
                statusCallback.onError(pendingStatus.errorType);
                pendingStatus = null;
            }
        }
    }

    /**
     * Same rules as deliverPendingStatus, for balances.
     */
    public void deliverPendingBalances(BalancesCallback balancesCallback) {
        if (null != balancesCallback) {
            if (null == pendingBalances) {
                this.balancesCallback = balancesCallback;
            } else {
                balancesCallback.onResult(pendingBalances.errorType, pendingBalances.balances);
                pendingBalances = null;
            }
        }
    }


    /**
     * Start OAuth authentication.
     */
    public synchronized void fetchOAuthToken() {
        // Every exception below is only logged, so authListener and tokenListener hear nothing
        // when one is thrown.
        try {
            ApigeeConfiguration configuration = ConfigRegistry.get(ApigeeConfiguration.class);
            // With the dynamic URL flag on, the auth token is sent in place of the application
            // token.
            String applicationToken =Utils.isDynamicQuickBalanceUrlEnabled() ? configuration.getAuthToken()
                    : configuration.getApplicationToken();
            // Each request gets the local IP address and two fresh UUIDs.
            ConnectionContext connectionContext = new ConnectionContext(
                    Utils.getLocalIpAddress(), Utils.generateUuid(), Utils.generateUuid());
            // Defaults to null when no enabled id is stored, and that null goes into both the
            // signature path and the request.
            String quickBalanceId = PreferenceUtils.getStringWithDefault("qb_enabled_id", null);
            String signaturePath = Utils.getFormattedString(R.string.sso_signature_url,
                    Utils.getStringResource(R.string.fiid), quickBalanceId);

            // The signer decrypts the stored key alias and master key that the signature is built
            // from.
            RequestSigner requestSigner = SecureStoreFactory.create(
                    DeviceInfo.getInstance());
            byte[] keyAlias = requestSigner.decrypt(ConfigKeys.getKeyAlias());
            byte[] masterkey = requestSigner.decrypt(ConfigKeys.getMasterKey());
            // The signature covers the device id, the notification token and the path formatted
            // from fiid and the enabled id.
            String signature = SignatureGenerator.generate(keyAlias, masterkey, SessionManager.getInstance().getDeviceId(), SessionManager.getInstance().getNotificationToken(),
                    signaturePath, 1);

            // Mode here comes from Utils.networkOverride, not from the stored enabled id as in
            // getConnectionMode.
            String connectionMode = Utils.networkOverride ? "DEMO_MODE" : "REGULAR_MODE";
            // A new connection is made for each call.
            ApigeeConnection apigeeConnectionManager = ApigeeConnectionFactory.create(connectionMode, Utils.getAppContext());


            String useragent = Utils.buildUserAgent(AppConstants.AppType.MOBILE);

            String url = Utils.buildBaseUrlPath(Utils.getStringResource(R.string.apigee_oauth2_url));
            // The request is asynchronous; the token or error arrives later through authListener.
            ApigeeConnection.ReturnType returnType = apigeeConnectionManager.requestOAuthToken(Utils.getAppContext(), connectionContext, DeviceUtils.getDeviceIdentifier(),
                    applicationToken, signature,
                    ApigeeConnection.OAuthScope.CBS, url, Utils.getStringResource(R.string.fiid),
                    quickBalanceId, useragent, authListener);

            // An immediate FAILURE goes through the same error path as an asynchronous one, so
            // network status becomes -1 and tokenListener gets 1.
            if (returnType == ApigeeConnection.ReturnType.FAILURE) {
                authListener.onError(ApigeeConnection.ErrorType.GENERIC_ERROR);
            }


        } catch (Exception ex) {
            Utils.logMessage("QuickBalanceHelper", "getAuth2TokenAndURL exception -" + ex.toString());
        }
    }

    /**
     * Shared by every fetchOAuthToken call. A received token is stored under qb_oauth_token, which
     * the account requests and hasToken read.
     */
    public OAuthTokenListener authListener = new OAuthTokenListener() {

        @Override
        public void onTokenReceived(String token) {
            PreferenceUtils.putString("qb_oauth_token", token);
            SessionManager.getInstance().setNetworkStatus(0);
            if (tokenListener != null) {
                tokenListener.onAuthResult(0);
            }
        }

        @Override
        public void onError(com.banking.apigeeconnectionmodule.api.ApigeeConnection.ErrorType errorType) {
            // The error type is not used; every error gives network status -1 and result 1.
            SessionManager.getInstance().setNetworkStatus(-1);
            if (tokenListener != null) {
                tokenListener.onAuthResult(1);
            }
        }

    };


    /**
     * Start reordering the wear accounts
     *
     * @param accountsList
     */
    public ApigeeConnection.ReturnType updateWearBalances(Context context, List<WearBalance> accountsList, StatusCallback callback) {
        // FAILURE is returned when the callback is null, so nothing is sent, or when
        // updateSortOrder throws.
        ApigeeConnection.ReturnType returnValue = ApigeeConnection.ReturnType.FAILURE;

        if (null != callback) {
            // Dropping any cached result first keeps a result from an earlier request from being
            // delivered for this one.
            pendingStatus = null;
            statusCallback = callback;

            // DEMO_MODE when the stored enabled id matches the demo id resource.
            String apigeeMode = getConnectionMode();

            ApigeeConnection connection =
                    ApigeeConnectionFactory.create(apigeeMode, Utils.getAppContext());
            ConnectionContext connectionContext = new ConnectionContext(
                    Utils.getLocalIpAddress(),
                    Utils.generateUuid(), Utils.generateUuid());
            // The token saved by an earlier fetchOAuthToken.
            String oauthToken = PreferenceUtils.getString(
                    "qb_oauth_token");
            String url = Utils.buildBaseUrlPath(Utils.getFormattedString(R.string.set_sort_order_url,
                    Utils.getStringResource(R.string.fiid),
                    PreferenceUtils.getString("qb_enabled_id")));
            String postData = buildAccountOrderJson(accountsList);
            // Each request has its own handler, but all handlers write the same statusCallback and
            // pendingStatus fields, so overlapping requests share one slot.
            SortOrderCallback sortOrderHandler = new SortOrderCallback();

            try {
                returnValue = connection.updateSortOrder(
                        context,
                        connectionContext, DeviceUtils.getDeviceIdentifier(),
                        Utils.getStringResource(R.string.intuit_appid),
                        oauthToken, url,
                        Utils.getStringResource(R.string.fiid),
                        PreferenceUtils.getString("qb_enabled_id"),
                        Utils.buildUserAgent(AppConstants.AppType.MOBILE), postData,
                        sortOrderHandler);
            } catch (Exception ex) {
                Utils.logMessage("QuickBalanceHelper", ex.toString());
            }
        }
        return returnValue;
    }

    /**
     * Delivers exactly once to statusCallback and then nulls it; with no callback, the result is
     * cached in pendingStatus, replacing any earlier one.
     */
    public class SortOrderCallback implements RequestListener {
        @Override
        public void onError(com.banking.apigeeconnectionmodule.api.ApigeeConnection.ErrorType errorType) {
            if (null != statusCallback) {
                statusCallback.onError(errorType);
                statusCallback = null;
            } else {
                pendingStatus = new PendingStatus();
                pendingStatus.errorType = errorType;
            }
        }

        @Override
        public void onSuccess() {
            if (null != statusCallback) {
                statusCallback.onError(ApigeeConnection.ErrorType.SUCCESS);
                statusCallback = null;
            } else {
                pendingStatus = new PendingStatus();
                pendingStatus.errorType = ApigeeConnection.ErrorType.SUCCESS;
            }
        }
    }

    /**
     * Same one-shot delivery and caching rules as SortOrderCallback, applied to balancesCallback and
     * pendingBalances. Balances are null whenever the error type is not SUCCESS.
     */
    public class BalanceCallback implements AccountsListener {
        @Override
        public void onError(com.banking.apigeeconnectionmodule.api.ApigeeConnection.ErrorType errorType) {
            if (null != balancesCallback) {
                balancesCallback.onResult(errorType, null);
                balancesCallback = null;
            } else {
                pendingBalances = new PendingBalances();
                // Error results never carry balances.
                pendingBalances.balances = null;
                pendingBalances.errorType = errorType;
            }
        }

        @Override
        public void onSuccess(ArrayList<WearBalance> accounts) {
            if (null != balancesCallback) {
                balancesCallback.onResult(ApigeeConnection.ErrorType.SUCCESS, accounts);
                balancesCallback = null;
            } else {
                pendingBalances = new PendingBalances();
                pendingBalances.balances = accounts;
                pendingBalances.errorType = ApigeeConnection.ErrorType.SUCCESS;
            }
        }
    }

    public ApigeeConnection.ReturnType fetchCompleteAccounts(Context context, BalancesCallback callback) {
        // Same flow as updateWearBalances: FAILURE when the callback is null or the request
        // throws, cache cleared, handler writes shared fields.
        ApigeeConnection.ReturnType returnValue = ApigeeConnection.ReturnType.FAILURE;

        if (null != callback) {
            pendingBalances = null;
            balancesCallback = callback;

            String apigeeMode = getConnectionMode();

            ApigeeConnection connection =
                    ApigeeConnectionFactory.create(apigeeMode, Utils.getAppContext());
            ConnectionContext connectionContext = new ConnectionContext(
                    Utils.getLocalIpAddress(),
                    Utils.generateUuid(), Utils.generateUuid());
            String oauthToken = PreferenceUtils.getString(
                    "qb_oauth_token");
            // The URL is built from fiid and the stored enabled id, which is also sent as a
            // separate argument.
            String url = Utils.buildBaseUrlPath(Utils.getFormattedString(R.string.get_complete_accounts_url,
                    Utils.getStringResource(R.string.fiid), PreferenceUtils.getString(
                            "qb_enabled_id")));
            BalanceCallback getCompleteAccountsHandler = new BalanceCallback();

            try {
                returnValue = connection.getCompleteAccounts(
                        context,
                        connectionContext, DeviceUtils.getDeviceIdentifier(),
                        oauthToken, url, Utils.getStringResource(R.string.fiid),
                        PreferenceUtils.getString("qb_enabled_id"),
                        Utils.buildUserAgent(AppConstants.AppType.MOBILE),
                        getCompleteAccountsHandler, true);
            } catch (Exception ex) {
                Utils.logMessage("QuickBalanceHelper", ex.toString());
            }
        }
        return returnValue;
    }

    public void saveEnabledGuid() {
        // Stores the selected account id as the enabled id that the URLs, signature path,
        // connection mode and status text compare against.
        PreferenceUtils.putString("qb_enabled_id",
                SessionManager.getInstance().getSelectedAccountId());
    }

    //Helper to build the JSON for updating the sort order
    public static String buildAccountOrderJson(List<WearBalance> accountList) {
        // Gson serializes the order object, so the JSON shape follows QuickBalanceAccountOrder's
        // fields.
        QuickBalanceAccountOrder order = new QuickBalanceAccountOrder();
        order.addAccounts(accountList);
        return new Gson().toJson(order);
    }

    /**
     * Get the Apigee connection mode.
     *
     * @return Connection mode
     */
    public String getConnectionMode() {
        // The demo id resource is the receiver; with no stored id the default "" is compared.
        return Utils.getStringResource(R.string.demo_user_quick_balance_guid)
                .equals(PreferenceUtils.getStringWithDefault(
                        "qb_enabled_id", "")) ? "DEMO_MODE" : "REGULAR_MODE";
    }

    /**
     * Convert a date string from the quick balance format to the user-selected string format.
     *
     * @param strDate Date string from financial institution
     * @return Formatted date string
     */
    public String formatDate(String strDate) {
        // Null, blank or unparseable input returns this empty string.
        String result = "";
        SimpleDateFormat quickBalaceDateFormat;
        Date date;

        if (null != strDate && !strDate.trim().isEmpty()) {
            try {
                // Input looks like year-month-day, a dash, then hour:minute. HH is the 0 to 23
                // hour field, and no AM/PM marker is read.
                quickBalaceDateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd-HH:mm", Locale.US);
                // parse(String) starts at the beginning of the text and ignores trailing
                // characters; only a failure there throws ParseException.
                date = quickBalaceDateFormat.parse(strDate);
                // Output uses the format DateFormatter applies, not the input format.
                result = DateFormatter.format(date);

            } catch (ParseException ex) {
                // The input string is not included in the log.
                Utils.logMessage("QUICK_BALANCE", "Unable to parse : ");
            }
        }
        return result;
    }

    /**
     * Get text describing Quick Balance status: In Use, On, Off (from String resources)
     *
     * @return Status text
     */
    public String getQuickBalanceStatusText() {
        String status;
        // Logged out: on gives In Use, off gives Off. Logged in and on: On if the selected account
        // is the enabled one, otherwise In Use. Logged in and off: Off. For example, a logged-in
        // user on another account while quick balance is on sees In Use.
        if (!SessionManager.getInstance().isLoggedIn()) {
            // Unlike isQuickBalanceOn, there is no contains check here.
            if (PreferenceUtils.getBoolean("is_quickbalance_on")) {
                status = Utils.getAppContext().getResources().getString(R.string.qb_in_use);
            } else {
                status = Utils.getAppContext().getResources().getString(R.string.qb_off);
            }
        } else if (PreferenceUtils.getBoolean("is_quickbalance_on")) {
            if (SessionManager.getInstance().getSelectedAccountId()
                    .equals(PreferenceUtils.getString("qb_enabled_id"))) {
                status = Utils.getAppContext().getResources().getString(R.string.qb_on);
            } else {
                status = Utils.getAppContext().getResources().getString(R.string.qb_in_use);
            }
        } else {
            status = Utils.getAppContext().getResources().getString(R.string.qb_off);
        }
        return status;
    }

    /**
     * Get text describing wear status: In Use, On, Off (from String resources)
     *
     * @return Status text
     */
    public String getWearStatusText() {
        String status;
        // Same decision table as getQuickBalanceStatusText, keyed on the wear permission flag but
        // still matched against qb_enabled_id.
        if (!SessionManager.getInstance().isLoggedIn()) {
            if (PreferenceUtils.getBoolean("isWearPermissionEnabled")) {
                status = Utils.getAppContext().getResources().getString(R.string.qb_in_use);
            } else {
                status = Utils.getAppContext().getResources().getString(R.string.qb_off);
            }
        } else if (PreferenceUtils.getBoolean("isWearPermissionEnabled")) {
            if (SessionManager.getInstance().getSelectedAccountId()
                    .equals(PreferenceUtils.getString("qb_enabled_id"))) {
                status = Utils.getAppContext().getResources().getString(R.string.qb_on);
            } else {
                status = Utils.getAppContext().getResources().getString(R.string.qb_in_use);
            }
        } else {
            status = Utils.getAppContext().getResources().getString(R.string.qb_off);
        }
        return status;
    }

    public void saveRegDdState() {
        // The text is saved only while the notice is displayed, so an earlier reg_dd_text stays
        // when it is not; the flag is saved in both branches.
        if (SessionManager.getInstance().isRegDDDisplayed()) {
            PreferenceUtils.putString("reg_dd_text",
                    AppSettingsDataContainer.getInstance().getRegDDText());
            PreferenceUtils.putBoolean("qb_reg_dd_enabled",
                    SessionManager.getInstance().isRegDDDisplayed());
        } else {
            PreferenceUtils.putBoolean("qb_reg_dd_enabled",
                    SessionManager.getInstance().isRegDDDisplayed());
        }
    }


    public boolean isQuickBalanceWidgetEnabled() {
        boolean isWidgetEnabled = false;

        // The widget needs both flags, and its own flag is read only when quick balance is
        // enabled.
        if (isQuickBalanceEnabled()) {
            try {
                isWidgetEnabled = Utils.getBooleanResource(R.bool.qb_widget_enabled);
            } catch (Throwable ex) {
                Utils.logMessage("QuickBalanceHelper", "Failed to get quick balance widget config");
            }
        }
        return isWidgetEnabled;
    }

    /** Whether a watch is connected, as the last connect() found. */
    public boolean watchConnected;
    /** Whether a token for the watch has been asked for and not yet answered. */
    public boolean tokenRequested;

    /** The watch is supported where the wear feature is on. */
    public boolean isSupported() {
        // Reads the wear resource flag, so any failure to read it gives false.
        return isWearEnabled();
    }

    public boolean isConnected() {
        // False until a connect lookup has succeeded with at least one node.
        return watchConnected;
    }

    /** Whether the quick balance token that the watch's requests use is stored. */
    public boolean hasToken() {
        // Checks only that a token is stored, not whether it is still accepted.
        return PreferenceUtils.contains("qb_oauth_token");
    }

    /** The watch app counts as installed once a watch has been found connected. */
    public boolean isInstalled() {
        // Reads the same field as isConnected, so the two always agree.
        return watchConnected;
    }

    public boolean isTokenRequested() {
        // Set true by sendBalance when it has to ask for a token, false once it sends.
        return tokenRequested;
    }

    /** The watch's messages arrive through the wear listener service that the manifest registers. */
    public void registerReceivers() {
    }

    /** Looks for a connected watch; isConnected() tells the answer once it has come. */
    public void connect() {
        try {
            // The lookup is asynchronous, so the field changes only when a listener runs; a
            // synchronous RuntimeException sets it false at once.
            com.google.android.gms.wearable.Wearable.getNodeClient(Utils.getAppContext()).getConnectedNodes()
                    .addOnSuccessListener(nodes -> watchConnected = !nodes.isEmpty())
                    .addOnFailureListener(e -> watchConnected = false);
        } catch (RuntimeException e) {
            watchConnected = false;
        }
    }

    /** Sends the balances to the watch; without a token, the token is asked for first. */
    public void sendBalance() {
        // Without a token, this call only starts a token request and returns, so nothing is sent;
        // tokenRequested stays true until a later call finds the token.
        if (!hasToken()) {
            tokenRequested = true;
            fetchOAuthToken();
            return;
        }
        tokenRequested = false;
        // The balance request is handed to WearDataSync with the application context.
        wear.messaging.WearDataSync.Companion.requestBalance(Utils.getAppContext());
    }
}
