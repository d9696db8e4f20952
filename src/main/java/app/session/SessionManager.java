/*
 * Keeps one process-wide store of the signed-in session: identity strings, flags, configuration
 * containers fetched from the server, per-request network listeners and error containers,
 * downloaders to cancel, and header values to resend. Callers reach it through getInstance, write
 * results with the setters or storeDataContainer, and read them back from any screen; most fields
 * are also public, so state can change without passing through a setter. Response containers sit
 * in one map keyed by class name, and storing account details links them into the TIN account tree
 * when that tree is already set. clearSession resets most of this, while buildFeatureList derives
 * the advertised feature keys from the current configuration.
 */
package app.session;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.BaseDownloader;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessApprovalCountDataContainer;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessApprovalDeclineDataContainer;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessCustomerDataContainer;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.InitiateOTPDataContainer;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.TokenEnforcementDataContainer;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfigurationDataContainer;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessCodeContainer;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserResetPasswordContainer;
import com.banking.bankinglibrary.model.beans.ExpeditedCheckPaymentAddress;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.AppSettingsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer;
import com.banking.bankinglibrary.model.datacontainer.LocationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.LocationStatusDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCGetRemoteDepositsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCRegistrationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.history.CBSHistoryItem;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsUtils;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountEntitlementsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayBaseInfoObj;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.PreferenceUtils;
import com.banking.bankinglibrary.utils.SharedPreferencesStore;
import com.banking.bankinglibrary.utils.BillPayUtils;
import com.banking.bankinglibrary.utils.QuickBalanceHelper;
import com.banking.core.models.response.GliaConfig;

import tracking.AccountTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.callbacks.IntentListener;
import app.callbacks.PendingIntentListener;

import app.fingerprint.FingerprintLoginManager;

import app.sso.AccountsDisplayState;

import com.banking.bankinglibrary.activities.BillPayActivity.InitiateOtpCallback;

import security.DeviceInfo;

/**
 * Singleton session manager that holds app level session data, data containers and callbacks.
 */
public final class SessionManager {

    /**
     * Shared instance created lazily by getInstance; being public and non-final, it can also be
     * replaced or set to null directly, and getInstance then builds a fresh one on its next call.
     */
    public static SessionManager instance = null;
    /**
     * Static monitor taken by the setters of fetched containers (configuration, OTP, access code,
     * business approvals, TIN accounts and others), so those writes happen one at a time across
     * instances; their getters read without it.
     */
    public static final Object lock = new Object();

    /**
     * Returns the same object on every call after the first, which creates it while the field is
     * still null.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * Public, so code can build further instances; setLoggedIn on such an instance still records
     * the login status on the shared one through getInstance.
     */
    public SessionManager() {}

    /**
     * Null before setFiCustomer runs and after clearSession; getLastLoginDate depends on this.
     */
    public FICustomerDataContainer getFiCustomer() {
        return fiCustomer;
    }

    /**
     * Registers a downloader so cancelDownloaders can stop it later; null and an entry already in
     * the list (by equals) are skipped, so each downloader is cancelled and released once per
     * sweep.
     */
    public void addDownloader(BaseDownloader d){
        if(d != null && networkListeners != null && !networkListeners.contains(d)){
            networkListeners.add(d);
        }
    }

    public String getSelectedAccountId() {
        return selectedAccountId;
    }

    /**
     * The key is the class name the container was stored under, since storeDataContainer keys by
     * getClass().getName().
     */
    public void removeDataContainer(String key){
        dataContainers.remove(key);
    }

    public void setSelectedGuid(String guid){
        selectedGuid = guid;
    }

    public void setLastTransferId(String id){
        lastTransferId = id;
    }

    /**
     * Plain store; clearSession writes -1, while a fresh instance starts with the int default 0.
     */
    public void setCurrentRequestType(int index){
        currentRequestType = index;
    }

    /**
     * Besides holding the id, passes it to AccountTracker, so clearing it through here also gives
     * the tracker null; assigning the public field directly skips that.
     */
    public void setSelectedAccountId(String id){
        selectedAccountId = id;
        AccountTracker.setAccountId(id);
    }

    public void setUserId(String userId){
        this.userId = userId;
    }

    public String selectedAccountId = null;
    public int currentRequestType;

    public String activeAccountId = null;
    public String payeeId = null;
    public String recipientName = null;
    public String accountNumber = null;
    public String authToken = null;
    public String userId = null;
    public String deviceToken = null;
    public String loginName = null;
    public String customerId = null;
    public String mobileNumber = null;
    public String emailAddress = null;
    public String lastTransferId;
    public boolean checkImageSupported;

    /**
     * These boxed flags start as false rather than null and clearSession sets them back to false,
     * so their getters return null only if null is set explicitly.
     */
    public Boolean biometricEnabled = false;
    public Boolean fingerprintEnabled = false;
    public String sessionCookie = null;
    public Boolean pushEnabled = false;
    public Boolean quickBalanceEnabled = false;

    /**
     * Writes the flag under the device's preference name; clearKeysIfNeeded reads the same key, so
     * after clearStoredKeys(false) it returns false for as long as that store exists.
     */
    public void clearStoredKeys(boolean flag){
        new SharedPreferencesStore(DeviceInfo.getPreferencesName()).putBoolean("clearKeys", flag);
    }

    public Boolean getBiometricEnabled() {
        return biometricEnabled;
    }

    public void setBiometricEnabled(Boolean biometricEnabled) {
        this.biometricEnabled = biometricEnabled;
    }

    public Boolean getFingerprintEnabled() {
        return fingerprintEnabled;
    }

    public void setFingerprintEnabled(Boolean fingerprintEnabled) {
        this.fingerprintEnabled = fingerprintEnabled;
    }

    public String getSessionCookie() {
        return sessionCookie;
    }

    public void setSessionCookie(String sessionCookie) {
        this.sessionCookie = sessionCookie;
    }

    public Boolean getPushEnabled() {
        return pushEnabled;
    }

    public void setPushEnabled(Boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public Boolean getQuickBalanceEnabled() {
        return quickBalanceEnabled;
    }

    public void setQuickBalanceEnabled(Boolean quickBalanceEnabled) {
        this.quickBalanceEnabled = quickBalanceEnabled;
    }

    public String defaultAccountId;

    /**
     * Downloaders registered through addDownloader; cancelDownloaders cancels and releases each
     * one but leaves them in the list.
     */
    public List<BaseDownloader> networkListeners = new ArrayList<>();

    /**
     * Request id to the listener for that request's events, filled by addNetworkListener and
     * emptied by clearSession.
     */
    public Map<Long, NetworkEventListener> listeners = new HashMap<>();
    /**
     * Response containers keyed by class name; clearSession swaps in a new map holding only the
     * persisted classes, so a reference to the old map taken earlier ends up empty.
     */
    public Map<String, BaseDataContainer> dataContainers = new HashMap<>();
    /**
     * Error containers by request id; every access below synchronizes on the map itself, including
     * the clear in clearSession.
     */
    public final Map<Integer, ErrorDataContainer> errorContainers = new HashMap<>();
    public Map<Long, BaseInfoObj> infoObjects = new HashMap<>();
    public List<List<BillPayBaseInfoObj>> billPayInfoGroups;
    public int selectedAccountPosition = 0;

    public NetworkEventListener networkListener;
    public IntentListener callbackHandler;

    // request header with "ifs_statehandle"
    public HashMap<String, String> requestHeaders = new HashMap<>();

    public String pendingUrl = null;
    public PendingIntentListener sessionData;
    public List<CBSHistoryItem> historyItems;

    /**
     * Set through setCurrentActivity; clearSession does not clear it.
     */
    public Activity currentActivity;

    public String serverMessage = null;

    public String lastUsedName;

    /**
     * -1 until setLoggedIn runs; setLoggedIn(true) stores 0 and false stores -1, and clearSession
     * leaves this value as it is.
     */
    public int loginStatus = -1;
    public boolean resetRequired;

    public boolean offlineMode;
    public boolean loadingInProgress = false;

    /**
     * Only ever assigned null in the shown code, by clearSession.
     */
    public SharedPreferencesStore _keyStorage = null;

    public boolean isLoggedIn() {
        return loggedIn;
    }

    // Persists the login flag and sets the login status to 0 (logged in) or -1 (not logged in)
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
        PreferenceUtils.putBoolean("LOGIN_STATUS", loggedIn);
        if (loggedIn) {
            // Goes through getInstance rather than this, so when called on another instance the
            // status lands on the shared one.
            SessionManager.getInstance().setLoginStatus(0);
        } else {
            SessionManager.getInstance().setLoginStatus(-1);
        }
    }

    public boolean loggedIn;
    public String selectedGuid;
    /**
     * Lock-free queues of Android messages that any thread can add to; clearSession empties both,
     * and only the incoming queue has a getter.
     */
    public ConcurrentLinkedQueue<Message> outgoingMessages = new ConcurrentLinkedQueue<>();
    public ConcurrentLinkedQueue<Message> incomingMessages = new ConcurrentLinkedQueue<>();

    public GliaConfig getGliaConfig() {
        return gliaConfig;
    }

    public void setGliaConfig(GliaConfig gliaConfig) {
        this.gliaConfig = gliaConfig;
    }

    public GliaConfig gliaConfig;

    public FIConfigurationDataContainer fiConfiguration;
    public TINAccountsDataContainer tinAccounts;
    public TINAccountsDataContainer tinAccountsBackup;
    public AppSettingsDataContainer appSettings;
    public FICustomerDataContainer fiCustomer;
    public InitiateOtpCallback appConfig;
    public InitiateOTPDataContainer initiateOtp;
    public UserAccessCodeContainer accessCode;
    public List<UserAccessConfiguration.User> userAccessList;
    public UserResetPasswordContainer passwordReset;
    public TINAccountEntitlementsDataContainer tinEntitlements;
    public BusinessCustomerDataContainer businessCustomer;
    public BusinessApprovalCountDataContainer businessApprovalCount;
    public BusinessPaymentApprovalsDataContainer businessPaymentApprovals;
    public BusinessApprovalDeclineDataContainer businessApprovalDecline;
    public TokenEnforcementDataContainer tokenEnforcement;
    /**
     * Starts as an empty container rather than null, and clearSession does not reset it.
     */
    public RDCGetRemoteDepositsDataContainer remoteDeposits = new RDCGetRemoteDepositsDataContainer();

    /**
     * Feature keys filled by buildFeatureList and read by getWearStatus.
     */
    public ArrayList<String> features = new ArrayList<>();

    public String notificationToken;
    public String secondaryToken;

    public Boolean serviceAvailable;
    public int networkStatus = -1;
    public boolean multiAccountMode = false;
    public boolean rdcSupported = false;
    public boolean rdcEnabled;
    public boolean shortcutsEnabled = false;

    public String sessionNonce;

    public boolean isDoingSomething = false;

    /**
     * ConcurrentHashMap rejects null keys and values with a NullPointerException, which is why
     * putExpeditedAddress filters them out first.
     */
    public Map<String, ExpeditedCheckPaymentAddress> expeditedAddresses = new ConcurrentHashMap<>();

    public void putExpeditedAddress(String guid, ExpeditedCheckPaymentAddress address) {
        // An empty or null guid, or a null address, is dropped without error; a repeated guid
        // replaces the earlier address.
        if (!TextUtils.isEmpty(guid) && address != null) {
            expeditedAddresses.put(guid, address);
        }
    }

    /**
     * Adds the keys whose conditions hold and never removes any, and clearSession leaves this list
     * alone, so a key added once stays until the list is changed elsewhere. Each add is guarded by
     * contains, so repeated calls create no duplicates; for example, with quick balance on, the
     * first call adds both quick balance keys and a second call adds nothing.
     */
    public void buildFeatureList() {
        if (Utils.isPushEnabled()) {
            if (!features.contains("push_notification_feature")) {
                features.add("push_notification_feature");
            }
        }

        if (QuickBalanceHelper.getInstance().isQuickBalanceEnabled()) {
            if (!features.contains("quick_balance_feature")) {
                features.add("quick_balance_feature");
            }
            if (!features.contains("quick_balance_sort_feature")) {
                features.add("quick_balance_sort_feature");
            }
        }

        if (QuickBalanceHelper.getInstance().isQuickBalanceWidgetEnabled()) {
            if (!features.contains("quick_balance_widget_feature")) {
                features.add("quick_balance_widget_feature");
            }
        }

        if (QuickBalanceHelper.getInstance().isWearEnabled()){
            if(!features.contains("wear_feature")){
                features.add("wear_feature");
            }
        }

        // Both calls on FingerprintLoginManager must return true; availability alone adds nothing.
        if (FingerprintLoginManager.getInstance().isAvailable() && FingerprintLoginManager.getInstance().isFingerprintLoginEnabled()) {
            if (!features.contains("fingerprint_feature")) {
                features.add("fingerprint_feature");
            }
        }

        // Navigation-gated keys need the item to exist in NavigationManager as well as the flag,
        // so calling this before the navigation items are loaded leaves them out.
        if ((NavigationManager.INSTANCE.findItem(StaticNavigationItem.MOBILE_CASH.getId()) != null) &&
                Utils.isMcwEnabled()) {
            if (!features.contains("mcw_feature")) {
                features.add("mcw_feature");
            }
        }

        if ((NavigationManager.INSTANCE.findItem(StaticNavigationItem.MY_PROFILE.getId()) != null) && Utils.isMySettingsAvailable(Utils.getMySettingsConfiguration())) {
            if (!features.contains("my_settings_feature")) {
                features.add("my_settings_feature");
            }
        }

        // These four keys are added whatever the configuration.
        if (!features.contains("transactions_search_feature")) {
            features.add("transactions_search_feature");
        }

        if (!features.contains("edit_payee_feature")) {
            features.add("edit_payee_feature");
        }

        if (!features.contains("external_broker_feature")) {
            features.add("external_broker_feature");
        }

        if (!features.contains("account_detail_feature")) {
            features.add("account_detail_feature");
        }

        if ((NavigationManager.INSTANCE.findItem(StaticNavigationItem.BILLPAY.getId()) != null) && BillPayUtils.isBillPayEnabled()) {
            if (!features.contains("bill_pay_feature")) {
                features.add("bill_pay_feature");
            }

            if (!features.contains("bill_pay_edit_payment_feature")) {
                features.add("bill_pay_edit_payment_feature");
            }
        }

        // Needs transfers enabled and recurring transfers editable; either one false skips the
        // key.
        if (Utils.isTransfersEnabled()) {
            if (TransferUtils.isRecurringTransferEditable()) {
                if (!features.contains("edit_recurring_transfer_feature")) {
                    features.add("edit_recurring_transfer_feature");
                }
            }
        }

        if (Utils.isWave2ClientEnabled()) {
            if (!features.contains("wave2_locations_feature")) {
                features.add("wave2_locations_feature");
            }
        }

        // The navigation item is checked first, so when it is missing the flag is not read at all.
        if (NavigationManager.INSTANCE.findItem(StaticNavigationItem.JHAZELLE.getId()) != null) {
            if (Utils.isJackHenryZelleEnabled()) {
                if (!features.contains("jack_henry_zelle_feature")) {
                    features.add("jack_henry_zelle_feature");
                }
            }

        }
        // Unlike the items above, this one is looked up by display name rather than by a static
        // id, so renaming that item drops the key.
        if (Utils.isCiphertextEnabled() && NavigationManager.INSTANCE.findItemByName("Ciphertext") != null) {
            if (!features.contains("ciphertext_feature")) {
                features.add("ciphertext_feature");
            }
        }
    }

    public String getServerMessage() {
        return serverMessage;
    }

    public void setServerMessage(String server_error) {
        this.serverMessage = server_error;
    }

    public BaseInfoObj getInfoObject(long id) {
        return infoObjects.get(id);
    }

    public void putInfoObject(BaseInfoObj obj, long id) {
        infoObjects.put(id, obj);
    }

    /**
     * A null container removes the entry, so callers clear a request's error by passing null; for
     * example, after putErrorContainer(7, null), getErrorContainer(7) returns null.
     */
    public void putErrorContainer(int id, ErrorDataContainer c) {
        synchronized (errorContainers) {
            if (c != null) {
                errorContainers.put(id, c);
            } else {
                errorContainers.remove(id);
            }
        }
    }

    public ErrorDataContainer getErrorContainer(int id) {
        synchronized (errorContainers) {
            return errorContainers.get(id);
        }
    }

    /**
     * Id -1 is ignored, so a request without a real id never gets a listener; a second listener
     * for the same id replaces the first.
     */
    public void addNetworkListener(long id, NetworkEventListener listener) {
        if (id != -1) {
            Utils.logMessage("Setting listener for ", "    " + id + "      " + listener);
            listeners.put(id, listener);
        }
    }

    /**
     * Logs only when a listener was registered for the id; an unknown id changes nothing.
     */
    public void removeListener(long id) {
        if (listeners != null) {
            NetworkEventListener nel = listeners.remove(id);
            if (nel != null) {
                Utils.logMessage("Removing NetworkEventListener", "" + nel);
            }
        }
    }

    /**
     * Returns whether a network listener is registered for the request id.
     */
    public boolean hasNetworkListener(long requestId) {
        return listeners.containsKey(requestId);
    }

    /**
     * Returns the network listener registered for the request id.
     */
    public NetworkEventListener getNetworkListener(long requestId) {
        return listeners.get(requestId);
    }

    /**
     * The single listener set with setNetworkListener, separate from the per-request map;
     * clearSession sets it to null.
     */
    public NetworkEventListener getNetworkListenerCurrent() {
        return networkListener;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getActiveAccountId() {
        return activeAccountId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public int getSelectedAccountPosition() {
        return selectedAccountPosition;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getPayeeId() {
        return payeeId;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public String getUserId() {
        return userId;
    }

    public void setLoadingInProgress(boolean loadingInProgress) {
        this.loadingInProgress = loadingInProgress;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public void setSelectedAccountPosition(int selectedAccountPosition) {
        this.selectedAccountPosition = selectedAccountPosition;
    }

    public IntentListener getCallbackHandler() {
        return callbackHandler;
    }

    public void setCallbackHandler(IntentListener callbackHandler) {
        this.callbackHandler = callbackHandler;

    }

    public void setNetworkListener(NetworkEventListener currentActivityNetworkListener) {
        this.networkListener = currentActivityNetworkListener;
    }

    public PendingIntentListener getSessionData() {
        return sessionData;
    }

    public void setSessionData(PendingIntentListener sessionData) {
        this.sessionData = sessionData;
    }

    /**
     * Returns the live map rather than a copy, so a caller's edits change the stored headers
     * directly.
     */
    public HashMap<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    /**
     * Keys matching the state-handle or authorization resource string, ignoring case, are stored
     * under the resource's own spelling, so an incoming variant in another case overwrites the
     * stored value instead of adding a second entry; any other key is stored as given, so two keys
     * differing only in case are both kept. Entries absent from the argument stay, a null argument
     * throws, and the resource strings are looked up again for each entry.
     */
    public void putRequestHeaders(Map<String, String> requestHeaders) {
        for (Map.Entry<String, String> e : requestHeaders.entrySet()) {
            if (e.getKey().equalsIgnoreCase(Utils.getStringResource(R.string.intuit_ifs_statehandle))) {
                this.requestHeaders.put(Utils.getStringResource(R.string.intuit_ifs_statehandle), e.getValue());
            } else if (e.getKey().equalsIgnoreCase(Utils.getStringResource(R.string.authorization_token))) {
                this.requestHeaders.put(Utils.getStringResource(R.string.authorization_token), e.getValue());
            } else {
                this.requestHeaders.put(e.getKey(), e.getValue());
            }
        }
    }

    public String getPendingUrl() {
        return pendingUrl;
    }

    public void setPendingUrl(String pendingUrl) {
        this.pendingUrl = pendingUrl;
    }

    /**
     * Type is a class name; for example, getWebSessionId passes
     * RDCRegistrationDataContainer.class.getName().
     */
    public BaseDataContainer getDataContainer(String type) {
        return dataContainers.get(type);
    }

    /**
     * A container replaces any earlier one of the same runtime class, and null is ignored. For
     * account details, the sorted accounts attach to the TIN account whose guid equals the owner
     * id, but only if setTinAccounts ran first and a match exists; otherwise the container is
     * stored without linking.
     */
    public void storeDataContainer(BaseDataContainer container) {
        if (container != null) {
            dataContainers.put(container.getClass().getName(), container);

            // attach the sorted accounts to the matching TIN account
            if (container instanceof AccountDetailsDataContainer) {
                AccountDetailsDataContainer adc = (AccountDetailsDataContainer) container;
                if (tinAccounts != null) {
                    TINAccount tinAccount = tinAccounts.getTINAccountByGuid(adc.getFiAccountOwnerId());
                    if (tinAccount != null) {
                        tinAccount.setAccounts(adc.getSortedList());
                    }
                }
            }
        }
    }

    public boolean hasDataContainer(String type) {
        return dataContainers.containsKey(type);
    }

    /**
     * Class names, in the same form storeDataContainer uses as keys, of the containers
     * clearSession carries over; adding a name here keeps that container across the reset.
     */
    public String[] persistedContainerClasses = new String[]{
            LocationDataContainer.class.getName(),
            LocationStatusDataContainer.class.getName()
    };

    /**
     * Clears the session values on logout. Only the containers listed in
     * persistedContainerClasses are kept.
     */
    public void clearSession() {
        // Goes through the setter so AccountTracker also receives null. Several fields are left
        // untouched by this method, among them authToken, userId, payeeId, selectedGuid, the
        // feature list, appSettings, fiConfiguration, loggedIn and loginStatus.
        setSelectedAccountId(null);
        activeAccountId = null;
        recipientName = null;
        accountNumber = null;
        pendingUrl = null;
        sessionData = null;
        historyItems = null;
        selectedAccountPosition = 0;
        lastUsedName = null;
        networkListener = null;
        // -1 marks no current request type.
        currentRequestType = -1;
        checkImageSupported = false;
        offlineMode = false;
        loadingInProgress = false;
        _keyStorage = null;
        businessCustomer = null;
        tinAccounts = null;
        tinAccountsBackup = null;
        fiCustomer = null;
        outgoingMessages.clear();
        incomingMessages.clear();
        deviceToken = null;
        loginName = null;
        customerId = null;
        mobileNumber = null;
        emailAddress = null;
        biometricEnabled = false;
        fingerprintEnabled = false;
        sessionCookie = null;
        pushEnabled = false;
        quickBalanceEnabled = false;
        defaultAccountId = null;
        lastTransferId = null;

        if (requestHeaders != null) {
            requestHeaders.clear();
        }
        if (listeners != null) {
            listeners.clear();
        }
        synchronized (errorContainers) {
            errorContainers.clear();
        }
        if (networkListeners != null) {
            // Cancels and releases each downloader; the list itself keeps its entries, so a later
            // clearSession sweeps the same objects again.
            cancelDownloaders();
        }

        if (infoObjects != null) {
            infoObjects.clear();
        }

        if(dataContainers != null){
            // Copies the persisted entries out, then replaces the map; only keys already present
            // are copied, so an absent persisted container stays absent.
            Map<String,BaseDataContainer> tempcontainers = new HashMap<>();
            String[] persisted = persistedContainerClasses;
            for(String key : persisted){
                if(dataContainers.containsKey(key)){
                    tempcontainers.put(key, dataContainers.get(key));
                }
            }
            dataContainers.clear();
            dataContainers = tempcontainers;
        }

        if (userAccessList != null) {
            userAccessList.clear();
        }

        // Only resetRequired and networkStatus are reset here; the login flag and loginStatus keep
        // their values.
        setResetRequired(false);
        setNetworkStatus(-1);

        // Also clears state held outside this class: the recipient list, the navigation items and
        // the accounts-displayed flag; buildFeatureList calls made before navigation is rebuilt
        // then skip the navigation-gated keys.
        expeditedAddresses.clear();
        IntraFIRecipientsUtils.INSTANCE.clearIntraFIRecipientsList();
        NavigationManager.INSTANCE.clear();
        AccountsDisplayState.setDisplayed(false);
    }

    public String getLastTransferId() {
        return lastTransferId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getNotificationToken() {
        return notificationToken;
    }

    public void setNotificationToken(String token) {
        this.notificationToken = token;
    }

    public String getDefaultAccountId() {
        return defaultAccountId;
    }

    public void setDefaultAccountId(String defaultAccountId) {
        this.defaultAccountId = defaultAccountId;
    }

    public String getSecondaryToken() {
        return secondaryToken;
    }

    public void setSecondaryToken(String secondaryToken) {
        this.secondaryToken = secondaryToken;
    }

    /**
     * Unboxes the Boolean field, which starts as null, so this throws NullPointerException until
     * setServiceAvailable has stored a non-null value.
     */
    public boolean isServiceAvailable() {
        return serviceAvailable;
    }

    public void setServiceAvailable(Boolean serviceAvailable) {
        this.serviceAvailable = serviceAvailable;
    }

    public AppSettingsDataContainer getAppSettings() {
        return appSettings;
    }

    public void setAppSettings(AppSettingsDataContainer container) {
        this.appSettings = container;
    }

    public final void setLoginStatus(int i) {
        loginStatus = i;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setActiveAccountId(String id) {
        activeAccountId = id;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setPayeeId(String payeeId) {
        this.payeeId = payeeId;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public FIConfigurationDataContainer getFiConfiguration() {
        return fiConfiguration;
    }

    public void setFiConfiguration(FIConfigurationDataContainer container) {
        // The write is made under the static lock, like the other fetched-container setters below;
        // the matching getter reads without it.
        synchronized (lock) {
            this.fiConfiguration = container;
        }
    }

    public InitiateOTPDataContainer getInitiateOtp() {
        return initiateOtp;
    }

    public void setInitiateOtp(InitiateOTPDataContainer container) {
        synchronized (lock) {
            this.initiateOtp = container;
        }
    }

    public InitiateOtpCallback getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(InitiateOtpCallback container) {
        this.appConfig = container;
    }

    public UserAccessCodeContainer getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(UserAccessCodeContainer container) {
        synchronized (lock) {
            this.accessCode = container;
        }
    }

    public List<UserAccessConfiguration.User> getUserAccessList() {
        return userAccessList;
    }

    public void setUserAccessList(List<UserAccessConfiguration.User> container) {
        synchronized (lock) {
            this.userAccessList = container;
        }
    }

    public UserResetPasswordContainer getPasswordReset() {
        return passwordReset;
    }

    public void setPasswordReset(UserResetPasswordContainer container) {
        synchronized (lock) {
            this.passwordReset = container;
        }
    }

    public void setResetRequired(boolean resetRequired) {
        this.resetRequired = resetRequired;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public TINAccountEntitlementsDataContainer getTinEntitlements() {
        return tinEntitlements;
    }

    public void setTinEntitlements(TINAccountEntitlementsDataContainer container) {
        this.tinEntitlements = container;
    }

    public void setBusinessCustomer(BusinessCustomerDataContainer container) {
        synchronized (lock) {
            this.businessCustomer = container;
        }
    }

    public BusinessCustomerDataContainer getBusinessCustomer() {
        return businessCustomer;
    }

    public BusinessApprovalCountDataContainer getBusinessCount() {
        return businessApprovalCount;
    }

    public void setBusinessCount(BusinessApprovalCountDataContainer container) {
        synchronized (lock) {
            this.businessApprovalCount = container;
        }
    }

    public BusinessPaymentApprovalsDataContainer getBusinessPayments() {
        return businessPaymentApprovals;
    }

    public void setBusinessPayments(BusinessPaymentApprovalsDataContainer container) {
        synchronized (lock) {
            this.businessPaymentApprovals = container;
        }
    }

    public BusinessApprovalDeclineDataContainer getBusinessDecline() {
        return businessApprovalDecline;
    }

    public void setBusinessDecline(BusinessApprovalDeclineDataContainer container) {
        synchronized (lock) {
            this.businessApprovalDecline = container;
        }
    }

    public void setTokenEnforcement(TokenEnforcementDataContainer container) {
        synchronized (lock) {
            tokenEnforcement = container;
        }
    }

    public TokenEnforcementDataContainer getTokenEnforcement() {
        return tokenEnforcement;
    }

    public RDCGetRemoteDepositsDataContainer getRemoteDeposits() {
        return remoteDeposits;
    }

    public void setRemoteDeposits(RDCGetRemoteDepositsDataContainer container) {
        synchronized (lock) {
            this.remoteDeposits = container;
        }
    }

    /**
     * Returns the list of enabled feature keys.
     *
     * @return List<String>
     */
    public ArrayList<String> getFeatures() {
        // Returns the live list rather than a copy, so a caller's edits change what getWearStatus
        // sees.
        return features;
    }

    public List<List<BillPayBaseInfoObj>> getBillPayInfoGroups() {
        return billPayInfoGroups;
    }

    public TINAccountsDataContainer getTinAccounts() {
        return tinAccounts;
    }

    public void setTinAccounts(TINAccountsDataContainer container) {
        synchronized (lock) {
            this.tinAccounts = container;
        }
    }

    // True when no key store exists yet or its "clearKeys" flag is set
    public boolean clearKeysIfNeeded() {
        // Defaults to true both when the store is missing and when it lacks the key, so a first
        // run reports true; only an explicit clearStoredKeys(false) makes it false.
        String storeName = DeviceInfo.getPreferencesName();
        if (SharedPreferencesStore.exists(storeName)) {
            return new SharedPreferencesStore(storeName).getBoolean("clearKeys", true);
        }
        return true;
    }

    public void setFiCustomer(FICustomerDataContainer container) {
        synchronized (lock) {
            this.fiCustomer = container;
        }
    }

    public boolean isCheckImageSupported() {
        return checkImageSupported;
    }

    /**
     * Recomputes the flag from Utils and logs the value before and after, so the log shows whether
     * a refresh changed it; clearSession sets it to false.
     */
    public void refreshCheckImageSupported() {
        Utils.logMessage("CheckDebug:", "----1::resetCheckImageSupported()" + checkImageSupported);
        checkImageSupported = Utils.isCheckImagingSupported();
        Utils.logMessage("CheckDebug:", "----2::resetCheckImageSupported()" + checkImageSupported);
    }

    // True when the app settings have a Reg DD text and the Reg DD display flag is "true".
    public boolean isRegDDDisplayed() {
        // Reads the static AppSettingsDataContainer.getInstance(), not the appSettings field set
        // by setAppSettings. The flag is compared ignoring case: "TRUE" with text present gives
        // true, "yes" gives false, and a null text gives false whatever the flag says.
        boolean isDisplayed = false;
        AppSettingsDataContainer settingsContainer = AppSettingsDataContainer.getInstance();
        boolean localRegDDDisplay = settingsContainer != null && settingsContainer.getDisplayRegDD() != null &&
                settingsContainer.getRegDDText() != null;
        if (localRegDDDisplay) {
            isDisplayed = settingsContainer.getDisplayRegDD().equalsIgnoreCase("true");
        }
        return isDisplayed;
    }

    public boolean isRdcEnabled() {
        return rdcEnabled;
    }

    public boolean isShortcutsEnabled() {
        return shortcutsEnabled;
    }

    public void setRdcEnabled(boolean enabled) {
        this.rdcEnabled = enabled;
    }

    public void setShortcutsEnabled(boolean enabled) {
        this.shortcutsEnabled = enabled;
    }

    public void setMultiAccountMode(boolean enabled) {
        this.multiAccountMode = enabled;
    }

    public boolean isMultiAccountMode() {
        return multiAccountMode;
    }

    public boolean isRdcSupported() {
        return rdcSupported;
    }

    public void setRdcSupported(boolean enabled) {
        this.rdcSupported = enabled;
    }

    public String getSelectedGuid() {
        return selectedGuid;
    }

    /**
     * In multi-account mode, a guid matching a TIN account selects that account and returns
     * without touching selectedAccountId; any other guid, or any guid outside that mode, becomes
     * the selected account id. tinAccounts is read here without a null check, so it must be set
     * whenever multi-account mode is on.
     */
    public void setSelectedAccountGuid(String guid) {
        if (isMultiAccountMode()) {
            TINAccount ta = tinAccounts.getTINAccountByGuid(guid);
            if (ta != null) {
                tinAccounts.setSelectedTINAccount(ta);
                return;
            }
        }
        setSelectedAccountId(guid);
    }

    /**
     * Outside multi-account mode, or with no TIN data or no selected TIN account, this is
     * selectedAccountId; with a selected TIN account it is that account's product user guid
     * instead.
     */
    public String getSelectedAccountGuid() {
        String guid = selectedAccountId;
        if (isMultiAccountMode() && tinAccounts != null) {
            TINAccount ta = tinAccounts.getSelectedTINAccount();
            if (ta != null) {
                guid = ta.getProductUserGuid();
            }
        }
        return guid;
    }

    /**
     * Follows getSelectedAccountGuid but asks for the RDC selection and has no null check on
     * tinAccounts, so TIN data must be present whenever multi-account mode is on.
     */
    public String getSelectedAccountGuidForRdc() {
        String guid = selectedAccountId;
        if (isMultiAccountMode()) {
            TINAccount ta = tinAccounts.getSelectedTINAccountForRDC();
            if (ta != null) {
                guid = ta.getProductUserGuid();
            }
        }
        return guid;
    }

    public boolean isDoingSomething() {
        return isDoingSomething;
    }

    public void setDoingSomething(boolean doingSomething) {
        isDoingSomething = doingSomething;
    }

    public String userIdentifier;

    public String pendingAction;

    public String deviceId;

    /**
     * True before the first setLoggedIn and after setLoggedIn(false), since both leave -1.
     */
    public boolean isLoginStatusUnset() {
        return getLoginStatus() == -1;
    }

    /**
     * Each downloader is cancelled before it is released.
     */
    public void cancelDownloaders() {
        if (networkListeners != null) {
            for (BaseDownloader downloader : networkListeners) {
                downloader.cancel();
                downloader.release();
            }
        }
    }

    public void setSessionNonce(String nonce) {
        this.sessionNonce = nonce;
    }

    public String getSessionNonce() {
        return sessionNonce;
    }

    public void setPendingAction(String action) {
        this.pendingAction = action;
    }

    public String getPendingAction() {
        return pendingAction;
    }

    /**
     * Returns the live concurrent map, so callers can read or change entries directly.
     */
    public Map<String, ExpeditedCheckPaymentAddress> getExpeditedAddresses() {
        return expeditedAddresses;
    }

    /**
     * Synchronized on this instance rather than the static lock the container setters use; -1 is
     * the starting value and the one clearSession restores.
     */
    public synchronized void setNetworkStatus(int i) {
        networkStatus = i;
    }

    public synchronized int getNetworkStatus() {
        return networkStatus;
    }

    public ConcurrentLinkedQueue<Message> getIncomingMessages() {
        return incomingMessages;
    }

    /**
     * ConcurrentLinkedQueue rejects null elements, so adding a null message throws
     * NullPointerException.
     */
    public void addIncomingMessage(Message message) {
        incomingMessages.add(message);
    }

    public void addOutgoingMessage(Message message) {
        outgoingMessages.add(message);
    }

    /** The request type of the last request that asked for the selected account's data. */
    public int getCurrentRequestType() {
        return currentRequestType;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    /** Set when the user asked at login to be remembered; the accounts screen then shows the last login once. */
    public boolean rememberMe;

    public boolean isRememberMe() {
        return rememberMe;
    }

    public void setRememberMe(boolean rememberMe) {
        this.rememberMe = rememberMe;
    }

    /** 1 while the wear feature is among the session's features, else 0. */
    public int getWearStatus() {
        // Reads the list built by buildFeatureList, so it gives 1 only after a call that found
        // wear enabled; for example, features holding "wear_feature" yields 1, and an empty list
        // yields 0.
        return features != null && features.contains("wear_feature") ? 1 : 0;
    }

    /** Every failed request passes here before its own handling; the failure is logged. */
    public void onRequestError(int requestType) {
        Utils.logMessage("SessionManager", "Request " + requestType + " failed");
    }

    /** The check-deposit session the bank opened with the user's enrolment answer; null before it. */
    public String getWebSessionId() {
        // Looks up by class name and casts; storeDataContainer keys by runtime class, so only an
        // RDCRegistrationDataContainer is stored under that key.
        BaseDataContainer registration = getDataContainer(RDCRegistrationDataContainer.class.getName());
        return registration == null ? null : ((RDCRegistrationDataContainer) registration).getRdcSessionId();
    }

    /** The customer id of the personal profile a business user is linking (LinkProfileTask). */
    private String linkedProfileFiCustomerId;

    /**
     * clearSession does not reset this value, so it outlives a session reset until set again.
     */
    public String getLinkedProfileFiCustomerId() {
        return linkedProfileFiCustomerId;
    }

    public void setLinkedProfileFiCustomerId(String linkedProfileFiCustomerId) {
        this.linkedProfileFiCustomerId = linkedProfileFiCustomerId;
    }

    /** The login name of the profile the session began with, kept across a profile switch. */
    public String originalDeviceId;

    /**
     * Plain getter and setter; clearSession does not reset this field.
     */
    public String getOriginalDeviceId() {
        return originalDeviceId;
    }

    public void setOriginalDeviceId(String originalDeviceId) {
        this.originalDeviceId = originalDeviceId;
    }

    /** The day of the customer's login before this one (yyyy-MM-dd), from the bank's customer answer; null when unknown. */
    public String getLastLoginDate() {
        // Null when no customer container is set, including after clearSession clears fiCustomer.
        return fiCustomer == null ? null : fiCustomer.getLastLoginDate();
    }
}
