/*
 * Manages biometric login for the app. It decides when to offer an enrollment prompt, keeps login
 * credentials in a secure store whose names are held in shared preferences, and sends the
 * enrollment request to the server. getInstance lazily creates a shared instance, which serves as
 * both the FingerprintController listener and the network listener. enroll or setupAuthentication
 * passes this object to the controller. onResult then either hands the outcome to the caller or,
 * during enrollment with an encrypted key, calls startEnrollment, which queues a request and
 * starts NetworkService. The reply arrives in sendNotification, which saves credentials, writes
 * preferences and reports status. The fields context, statusListener, resultListener, loginMode,
 * lastResult and requestId are set by one call and read by later callbacks, so enroll must run
 * before the enrollment callbacks arrive.
 */
package app.fingerprint;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.fingerprint.FingerPrintState;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.AlternateCredentialsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.datacontainer.account.AlternateCredential;
import com.banking.bankinglibrary.model.request.beans.AlternateCredentialsInfoObj;
import com.banking.bankinglibrary.model.request.beans.ExistingAlternateCredentialsInfoObj;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.AppLaunchState;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.DateFormatter;
import com.banking.bankinglibrary.utils.DevicePreferences;
import com.banking.bankinglibrary.utils.PreferenceUtils;
import com.banking.bankinglibrary.utils.SharedPreferencesStore;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.List;

import tracking.AnalyticsTracker;
import app.session.SessionManager;
import security.SecureCredentialStore;
import security.DeviceInfo;
import security.SecureStore;
import security.SecureStoreFactory;

/**
 * Implements both callback interfaces, so the biometric controller and the network layer both
 * report back to this one object and its shared fields.
 */
public class FingerprintLoginManager implements NetworkEventListener, FingerprintController.FingerprintListener{

	/**
	 * Cached session, used for listener registration and request bookkeeping; most other methods
	 * call SessionManager.getInstance() again.
	 */
	public final SessionManager session = SessionManager.getInstance();
	/**
	 * Holds the controller result from onResult; it stays null until onResult has run at least
	 * once.
	 */
	public FingerprintResult lastResult;
	public static FingerprintLoginManager instance;

	/**
	 * Preference key for the time, in milliseconds, when the prompt was last marked shown;
	 * isLoginPromptDue reads it.
	 */
	public final String promptDateKey = "FP_LOGIN_PROMPT_DATE";
	/**
	 * Starts true and is cleared by disable; setupAuthentication does nothing while this is false.
	 */
	public boolean enabled;
	/**
	 * Random key created in the constructor and again by each enroll call; saveCredentials uses it
	 * as the primary secure-store name.
	 */
	public String consumerKey;
	public final String deviceModel = Build.MODEL;
    /**
     * enroll sets this to 1 and setupAuthentication sets it to 2; onResult treats 1 as enrollment
     * and any other value, including the initial 0, as authentication.
     */
    public int loginMode;
	public StatusListener statusListener;
	public ResultListener resultListener;
    public Context context;
    public long requestId;
    
    public FingerprintLoginManager() {
        // generateRandomKey returns null if random generation throws, so consumerKey can start out
        // null.
        consumerKey = generateRandomKey();
        enabled = true;
    }
    
    /**
     * Synchronized so that two threads calling for the first time cannot each create an instance.
     */
    public static synchronized FingerprintLoginManager getInstance() {
        if (instance == null) {
            instance = new FingerprintLoginManager();
        }
        return instance;
    }
	
    public boolean isAvailable() {
        return FingerprintController.getInstance().isAvailable();
    }
    
    /**
     * Returns false without showing anything unless biometrics can authenticate on the app
     * context. Three cases are checked in order: a first prompt after install or upgrade, an
     * invalidated enrollment, or a prompt that is due again. For example, with FP_LOGIN_PROMPT at
     * 1, app_state at upgrade and the prompt date 31 days ago, the third branch marks the prompt
     * declined and shows it.
     */
    public boolean showFingerprintPrompt(Context context, final ResultCallback resultCallback) {
        if (BiometricUtils.canAuthenticate(Utils.getAppContext())) {
            boolean result;
            
            if (shouldPromptForInstall()) {
                result = true;
            }
            else if (BiometricUtils.isEnrollmentInvalidated()) {
                // The old enrollment is no longer valid, so the stored credentials and login mode
                // for the current session mode are cleared before prompting again.
                getInstance().resetLoginSettings();
                result = true;
            }
            else if (shouldPromptOnLaunch()) {
                // Writing 2 stops isLoginPromptDue, which needs the value 1, from firing on later
                // launches.
                markLoginPromptDeclined();
                result = true;
            }
            else {
                return false;
            }
            if (result) {
                // Every branch that reaches this point has set result to true, so the prompt is
                // always shown here.
                BiometricUtils.showPrompt(context, resultCallback);
            }

            return result;
        }
        return false;
    }
    
    /**
     * Writing 1 makes isPromptNotShown false and starts the 30-day window that isLoginPromptDue
     * measures.
     */
    public void markLoginPromptShown() {
        SharedPreferencesStore.putInt("FP_LOGIN_PROMPT", 1);
        SharedPreferencesStore.putLong(promptDateKey, Calendar.getInstance().getTimeInMillis());
    }	
    
    public void cancelAuthentication() {
        FingerprintController.getInstance().cancelAuthentication();
    }
	
	/**
	 * True when the stored login mode is "fingerprint_login", or when a device id was stored at
	 * enrollment and it equals this device's id. A missing mode falls back to "", which fails the
	 * first test.
	 */
	public boolean isFingerprintLoginEnabled() {
        
	    String setting = SharedPreferencesStore.getString(
                ConfigKeys.loginModeKey(), "");

        boolean result = setting.equals("fingerprint_login")
                || (SharedPreferencesStore.contains(ConfigKeys.deviceIdKey()) && matchesDeviceId());

        return result;
    }

    /**
     * Writes nothing and returns false unless fingerprint login is enabled.
     */
    public boolean storeCredentialsIfEnabled(String id, String pwd, String altId) {
	    if (isFingerprintLoginEnabled()) {
            return storeCredentials(id, pwd, altId);
        }
        return false;
	}

    /**
     * Stores user credentials in the secure store
     * @param id user id
     * @param pwd user password
     * @param altId alternate id
     * @return true on success
     */
	public final boolean storeCredentials(String id, String pwd, String altId) {
	    // Writes the raw entries only when the store holds the pair named by the two preference
	    // values that saveCredentials recorded. Otherwise, or on any exception, it returns false
	    // with nothing written.
	    try {
            ConfigKeys.ensureLoaded();

            boolean result = false;

            String dataName = SharedPreferencesStore.getString(ConfigKeys.primaryDataKey());
            String cookieName = SharedPreferencesStore.getString(ConfigKeys.secondaryDataKey());

            SecureStore store = SecureStoreFactory.create(SecureStore.class);

            // The pair is the consumer key and the cookie UUID, saved as primary and secondary
            // names when saveCredentials built the store.
            if (store.containsPair(dataName, cookieName)) {

                store.put(ConfigKeys.rawUsernameKey(), id);
                store.put(ConfigKeys.rawPasswordKey(), pwd);
                store.put(ConfigKeys.rawDeviceKey(), altId);

                result = true;
            }

            return result;
        }
        catch (Exception ex) {
            ConfigKeys.ensureLoaded();
            ex.getMessage();

            return false;
        }
    }

    /**
     * Returns false when fingerprint login is off; otherwise it passes back the result of
     * restoreStoredCredentials, which removes the three raw entries.
     */
    public boolean canRestoreCredentials() {
        if (!isFingerprintLoginEnabled()) {
            return false;
        }

        return restoreStoredCredentials();
    }

    /**
     * Removes the stored user credentials from the secure store
     * @return true on success
     */
    public final boolean restoreStoredCredentials() {
        // Uses the same pair guard as storeCredentials and returns true once the three removals
        // have run on a matching store; any exception returns false.
        try {
            ConfigKeys.ensureLoaded();

            boolean result = false;

            String dataName = SharedPreferencesStore.getString(ConfigKeys.primaryDataKey());
            String cookieName = SharedPreferencesStore.getString(ConfigKeys.secondaryDataKey());

            SecureStore store = SecureStoreFactory.create(SecureStore.class);

            if (store.containsPair(dataName, cookieName)) {
                store.remove(ConfigKeys.rawUsernameKey());
                store.remove(ConfigKeys.rawPasswordKey());
                store.remove(ConfigKeys.rawDeviceKey());

                result = true;
            }

            return result;
        }
        catch (Exception ex) {
            ConfigKeys.ensureLoaded();
            ex.getMessage();

            return false;
        }
    }

    /**
     * Copies the raw username, password and device values into target. This happens only when
     * target is non-null and authenticated, the store pair matches, and the login id that
     * storeUserDetails saved equals the target's user id. Any exception returns false.
     */
    public boolean fillCredentialsFromStore(SecureCredentialStore target) {
        try {
            if (target != null && target.isAuthenticated()) {
                ConfigKeys.ensureLoaded();

                boolean result = false;

                String dataName = SharedPreferencesStore.getString(ConfigKeys.primaryDataKey());
                String cookieName = SharedPreferencesStore.getString(ConfigKeys.secondaryDataKey());

                SecureStore store = SecureStoreFactory.create(SecureStore.class);

                // check that the stored login id matches the user
                if (store.containsPair(dataName, cookieName) &&
                        store.get(ConfigKeys.loginIdKey()).equals(target.getUserId())) {

                    // Each value is read from the shared secure store and written under the same
                    // key into the caller's credential store.
                    target.put(ConfigKeys.rawUsernameKey(), store.get(ConfigKeys.rawUsernameKey()));
                    target.put(ConfigKeys.rawPasswordKey(), store.get(ConfigKeys.rawPasswordKey()));
                    target.put(ConfigKeys.rawDeviceKey(), store.get(ConfigKeys.rawDeviceKey()));

                    result = true;
                }

                return result;
            } else {
                return false;
            }
        }
        catch (Exception ex) {
            ConfigKeys.ensureLoaded();
            ex.getMessage();

            return false;
        }
    }

    /**
     * Writes only the credential value and id into the existing store, and only when its saved
     * pair is present; sendNotification uses this after a reply with arg2 1114.
     */
    public void saveEnrolledCredential(AlternateCredential alternateCredential) {
        SecureStore store = SecureStoreFactory.create(SecureStore.class);
        String dataName = SharedPreferencesStore.getString(ConfigKeys.primaryDataKey());
        String cookieName = SharedPreferencesStore.getString(ConfigKeys.secondaryDataKey());

        if (store.containsPair(dataName, cookieName)) {
            storeAlternateCredential(store, alternateCredential);
        }
    }

    /**
     * Rebuilds the secure store from scratch. A new UUID cookie name is written to preferences
     * first, and any old data is cleared. The store is then set up under consumerKey and that
     * cookie. The remaining steps run only if setup succeeds and the pair is found: recording
     * consumerKey as the primary name, copying login details and the credential, saving device
     * info, and committing.
     */
    public void saveCredentials(AlternateCredential alternateCredential) {
        SecureStore store = SecureStoreFactory.create(SecureStore.class);
        String cookieName = Utils.generateUuid();

        SharedPreferencesStore.putString(ConfigKeys.secondaryDataKey(), cookieName);
        if (store.hasData()) {
            store.clear();
        }

        // consumerKey is the field that the latest enroll passed to the controller, not the value
        // loadConsumerKey reads.
        if (store.initialize("", consumerKey, cookieName)) {
            if (store.containsPair(consumerKey, cookieName)) {
                SharedPreferencesStore.putString(ConfigKeys.primaryDataKey(), consumerKey);
                storeCommonValues(store);
                storeAlternateCredential(store, alternateCredential);
                DeviceInfo.persistDeviceInfo();
                store.commit();
            }
        }
    }

    /**
     * Removes the stored secure entries, the prompt flag for the mode and the fingerprint-enabled
     * flag, then sets the login mode to "username_login".
     */
    public void clearLoginSettings(boolean isMultiLogin) {
        clearStoredCredentials(isMultiLogin);

        SharedPreferencesStore.remove(ConfigKeys.promptKey(isMultiLogin));
        PreferenceUtils.remove(ConfigKeys.fingerprintEnabledKey());
        SharedPreferencesStore.putString(ConfigKeys.loginModeKeyFor(isMultiLogin), "username_login");
    }
    
    public void resetLoginSettings() {
        // Uses the session's current multi-account mode to choose which set of keys to clear.
        clearLoginSettings(SessionManager.getInstance().isMultiAccountMode());
    }

    /**
     * Cancels any authentication in progress; later setupAuthentication calls are ignored because
     * enabled is now false.
     */
    public void disable() {
        enabled = false;
        cancelAuthentication();
    }

    /**
     * Enrolls the fingerprint with a new consumer key
     *
     * @param statusListener receives the enrollment status
     */
    public void enroll(StatusListener statusListener, Context context, Fragment fragment) {
        // The context and listener are kept for the asynchronous callbacks. Each call makes a new
        // key, replacing the one from any earlier enrollment.
        this.context = context;
        this.statusListener = statusListener;
        this.loginMode = 1;
        this.consumerKey = generateRandomKey();
        FingerprintController.getInstance().enroll(consumerKey, this, context, fragment);
    }

    /**
     * Sets up fingerprint authentication for login
     */
    public void setupAuthentication(final ResultListener listener, Context context, Fragment fragment) {
        // When disabled, nothing is set up and the listener is never called.
        if (enabled) {
            this.context = context;
            this.resultListener = listener;
            this.loginMode = 2;
            FingerprintController.getInstance().setup(this, context, fragment);
        }
    }

    /**
     * lastResult is kept because sendNotification later updates its status and stores its key and
     * iv. In enrollment mode the status is reported first. The server request starts only when an
     * encrypted key came back.
     */
    @Override
    public void onResult(FingerprintResult result) {
        lastResult = result;
        // In enrollment mode the status is reported whether or not a key came back; only a
        // non-null encrypted key goes on to start the server request.
        if (loginMode == 1) {
            if (result.getEncryptedKey() != null) {
                statusListener.onStatus(lastResult);
                startEnrollment();
            } else {
                statusListener.onStatus(lastResult);
            }
        } else {
            // Authentication results pass straight to the listener given to setupAuthentication.
            resultListener.onResult(result);
        }
    }

    /**
     * Reads a boolean resource; any Throwable, such as a missing resource, is treated as false.
     */
    public boolean isFingerprintConfigured() {
        try {
            return Utils.getBooleanResource(R.bool.fingerprint_enabled);
        } catch (Throwable ex) {
            return false;
        }
    }

    /**
     * Clears the stored credentials for the given login mode
     */
    public final void clearStoredCredentials(boolean isMultiLogin) {
        // The store names come from the username and password preference keys for the given mode,
        // which differ from the names storeCredentials checks.
        String encDataName = SharedPreferencesStore.getString(ConfigKeys.usernameKey(isMultiLogin));

        SecureStore store = SecureStoreFactory.create(SecureStore.class);

        if (store.containsPair(encDataName, SharedPreferencesStore.getString(ConfigKeys.passwordKey(isMultiLogin))))
		{
		    store.remove(ConfigKeys.sessionCookieKey(isMultiLogin));
		    store.remove(ConfigKeys.ivKey(isMultiLogin));
		    store.remove(ConfigKeys.encryptedKeyKey(isMultiLogin));
		    store.remove(ConfigKeys.deviceKey(isMultiLogin));
		}
		
        // The commit runs even when the pair was not found and nothing was removed.
        store.commit();
    }

    public final void storeAlternateCredential(SecureStore store, AlternateCredential alternateCredential) {
        // A null credential writes nothing, so the store keeps any earlier value and id.
        if (alternateCredential != null) {
            store.put(ConfigKeys.credentialValueKey(), alternateCredential.getValue());
            store.put(ConfigKeys.credentialIdKey(), alternateCredential.getId());
        }
    }

    /**
     * Copies the user login details into the secure store.
     * @param store The secure store for user creds
     */
    public final void storeCommonValues(SecureStore store) {
        // Chooses the source keys for storeUserDetails. Without push, the current mode's primary
        // alternate pair is copied, with the secondary pair as extras. With push, the secondary
        // pair becomes the main pair and the other mode's primary pair becomes the extra. For
        // example, single login with push reads the extras from alternateUsernameKey(true, false).
        boolean isMultiLogin = SessionManager.getInstance().isMultiAccountMode();
        boolean isPushEnabled = SessionManager.getInstance().getPushEnabled();

        String primaryUsernameKey = ConfigKeys.alternateUsernameKey(isMultiLogin, false);
        String primaryPasswordKey = ConfigKeys.alternatePasswordKey(isMultiLogin, false);
        String primaryLoginIdKey = ConfigKeys.loginIdKey();

        String secondaryUsernameKey = ConfigKeys.alternateUsernameKey(isMultiLogin, true);
        String secondaryPasswordKey = ConfigKeys.alternatePasswordKey(isMultiLogin, true);
        String secondaryLoginIdKey = ConfigKeys.rawDeviceKey();

        if (!isPushEnabled) {
            storeUserDetails(store, false, primaryUsernameKey, primaryPasswordKey, primaryLoginIdKey, secondaryUsernameKey, secondaryPasswordKey);
        } else {
            String alternateUsernameKey;
            String alternatePasswordKey;
            if (!isMultiLogin) {
                alternateUsernameKey = ConfigKeys.alternateUsernameKey(true, false);
                alternatePasswordKey = ConfigKeys.alternatePasswordKey(true, false);
            } else {
                alternateUsernameKey = ConfigKeys.alternateUsernameKey(false, false);
                alternatePasswordKey = ConfigKeys.alternatePasswordKey(false, false);
            }
            storeUserDetails(store, true, secondaryUsernameKey, secondaryPasswordKey, secondaryLoginIdKey, alternateUsernameKey, alternatePasswordKey);
        }
    }

    /**
     * Copies the values stored under the given keys into the secure store
     * under the alternate login keys of the current login mode.
     * @param store the secure store for user creds
     * @param isSecondaryAlternatePair whether the secondary pair is copied
     * @param primaryUsernameKey key of the username to copy
     * @param primaryPasswordKey key of the password to copy
     * @param primaryDeviceKey key of the login id to copy
     * @param secondaryUsernameKey key of the secondary username to copy
     * @param secondaryPasswordKey key of the secondary password to copy
     */
    public final void storeUserDetails(SecureStore store, boolean isSecondaryAlternatePair, String primaryUsernameKey, String primaryPasswordKey, String primaryDeviceKey, String secondaryUsernameKey, String secondaryPasswordKey) {
        // Targets default to the current mode's primary and secondary alternate keys. When the
        // secondary pair is copied in multi-login mode, the main target switches to the
        // single-login primary keys. Every value is decrypted from the user's credential store by
        // its source key.
        boolean isMultiLogin = SessionManager.getInstance().isMultiAccountMode();
        String loginIdKey = ConfigKeys.loginIdKey();
        String rawDeviceKey = ConfigKeys.rawDeviceKey();
        String usernameTargetKey = ConfigKeys.alternateUsernameKey(isMultiLogin, false);
        String passwordTargetKey = ConfigKeys.alternatePasswordKey(isMultiLogin, false);
        String secondaryUsernameTargetKey = ConfigKeys.alternateUsernameKey(isMultiLogin, true);
        String secondaryPasswordTargetKey = ConfigKeys.alternatePasswordKey(isMultiLogin, true);

        if (isSecondaryAlternatePair && isMultiLogin) {
            usernameTargetKey = ConfigKeys.alternateUsernameKey(false, false);
            passwordTargetKey = ConfigKeys.alternatePasswordKey(false, false);
        }

        SecureCredentialStore userSecureStore = SecureStoreFactory.create(SecureCredentialStore.class);

        // Username and password are always written, even when they decrypt to empty; the values
        // below are written only when non-empty.
        store.put(usernameTargetKey, userSecureStore.decrypt(primaryUsernameKey));
        store.put(passwordTargetKey, userSecureStore.decrypt(primaryPasswordKey));

        // For the primary pair the login id is the user's id; for the secondary pair it is the
        // decrypted device-key value, skipped when empty.
        if (!isSecondaryAlternatePair) {
            store.put(loginIdKey, userSecureStore.getUserId());
        } else {
            if(!TextUtils.isEmpty(userSecureStore.decrypt(primaryDeviceKey))) {
                store.put(loginIdKey, userSecureStore.decrypt(primaryDeviceKey));
            }
        }

        // The primary path copies the decrypted raw device value. The secondary path writes the
        // user id instead, and only when a raw device value exists.
        if(!isSecondaryAlternatePair) {
            if(!TextUtils.isEmpty(userSecureStore.decrypt(rawDeviceKey))) {
                store.put(rawDeviceKey, userSecureStore.decrypt(rawDeviceKey));
            }
        }else{
            if (!TextUtils.isEmpty(userSecureStore.decrypt(rawDeviceKey))) {
                store.put(rawDeviceKey, userSecureStore.getUserId());
            }
        }

        // Empty extras are skipped, so an existing target value is never overwritten with an empty
        // one.
        if(!TextUtils.isEmpty(userSecureStore.decrypt(secondaryUsernameKey))) {
            store.put(secondaryUsernameTargetKey, userSecureStore.decrypt(secondaryUsernameKey));
        }

        if(!TextUtils.isEmpty(userSecureStore.decrypt(secondaryPasswordKey))) {
            store.put(secondaryPasswordTargetKey, userSecureStore.decrypt(secondaryPasswordKey));
        }
    }

    public final void startEnrollment() {
        // Uses the consumer key saved in the device's secure store, not the consumerKey field.
        String consumerKey = loadConsumerKey();
		
        if (!TextUtils.isEmpty(consumerKey)) {
            requestAlternateCredential(consumerKey, new AlternateCredentialsInfoObj());
        } else {
            // With no saved key, no request is sent and the caller gets SYSTEM_ERROR, with null
            // data fields and -1.
            statusListener.onStatus(new FingerprintResult(null, null, null, FingerPrintState.SYSTEM_ERROR, null, -1));
        }
    }
	
	/**
     * Enrolls the existing credentials after an app upgrade when fingerprint
     * is on for the user and no key is stored yet.
     */
    public void enrollExistingCredentials() {
        // Runs only after an upgrade, while the status text shows fingerprint as on or in use, and
        // while BiometricUtils has no stored key. An empty consumer key skips the request without
        // reporting anything.
        if (isFingerprintEnabledForUser() && Utils.isAppUpgrade()) {
            if(TextUtils.isEmpty(BiometricUtils.getStoredKey())) {
                String consumerKey = loadConsumerKey();

                if (!TextUtils.isEmpty(consumerKey)) {
                    requestAlternateCredential(consumerKey, new ExistingAlternateCredentialsInfoObj());
                }
            }
        }
    }
	
    /**
     * @return the stored consumer key
     */
    public final String loadConsumerKey() {
        // The store class comes from DeviceInfo, and the entry name from ConfigKeys.
        return SecureStoreFactory.create(DeviceInfo.getSecureStoreClass()).get(ConfigKeys.consumerKeyName());
    }

    public boolean isEnabled() {
        return enabled;
    }
    
	/**
	 * @return true if users fingerprint is on, false otherwise
	 */
	public boolean isFingerprintEnabledForUser() {
	    // Compares getStatusText, ignoring case, with the in-use and on strings. A logged-out user
	    // with a stored prompt flag therefore counts as enabled.
	    return getStatusText().equalsIgnoreCase(Utils.getAppContext().getResources().getString(R.string.fingerprint_in_use)) ||
            getStatusText().equalsIgnoreCase(Utils.getAppContext().getResources().getString(R.string.fingerprint_on));
	}
	
	public boolean matchesDeviceId() {
        // Compares this device's id with the one sendNotification stored after a successful
        // enrollment.
        return DeviceInfo.getDeviceId().equals(SharedPreferencesStore.getString(ConfigKeys.deviceIdKey()));
    }
    
    /**
     * @return True if prompt has not been shown, false otherwise
     */
    public final boolean isPromptNotShown() {
        // Either stored value, 1 for shown or 2 for declined or enrolled, counts as shown.
        return !SharedPreferencesStore.contains("FP_LOGIN_PROMPT");
    }

    /**
     * @return True if the prompt was shown once and more than 30 days ago
     */
    public final boolean isLoginPromptDue() {
        // Only the value 1 can be due; 2, written on decline or successful enrollment, never
        // re-arms the prompt. daysBetween(now, promptDate) must exceed 30, so exactly 30 is not
        // yet due.
        boolean result = false;

        if (SharedPreferencesStore.getInt("FP_LOGIN_PROMPT") == 1) {
            long loginPromptDate = SharedPreferencesStore.getLong(promptDateKey);
            long currentTime = Calendar.getInstance().getTimeInMillis();

            result = DateFormatter.daysBetween(currentTime, loginPromptDate) > 30;
        }

        return  result;
    }

    public final boolean shouldPromptForInstall() {
        // Needs both an install-or-upgrade launch and no prompt flag at all.
        return isNewInstallOrUpgrade() && isPromptNotShown();
    }

    public final boolean shouldPromptOnLaunch() {
        // Needs an install-or-upgrade launch and a prompt shown more than 30 days ago.
        return isNewInstallOrUpgrade() && isLoginPromptDue();
    }

    public final boolean isNewInstallOrUpgrade() {
        // The contains check runs before getString, so the string is compared only when app_state
        // exists.
        return (SharedPreferencesStore.contains("app_state") &&
                SharedPreferencesStore.getString("app_state")
                        .equals(AppLaunchState.APP_NEW_INSTALL.getStateName())
        ) || isAppUpgrade();

    }

    public final boolean isAppUpgrade() {
        return SharedPreferencesStore.contains("app_state") &&
                SharedPreferencesStore.getString("app_state")
                        .equals(AppLaunchState.APP_UPGRADE.getStateName());
    }
    
    /**
     * Marks the login prompt as handled
     */
    public final void markLoginPromptDeclined() {
        // The same value 2 is written after a successful enrollment, so both outcomes stop
        // re-prompting.
        SharedPreferencesStore.putInt("FP_LOGIN_PROMPT", 2);
    }
    
    /**
     * @return the fingerprint status text for the current state
     */
    public String getStatusText() {
        // When logged out: in use if either prompt key exists, otherwise off. When logged in with
        // "username_login": on if the stored device id matches this device, in use if it differs,
        // off if none is stored. "fingerprint_login" gives on, and any other or missing mode
        // returns "". For example, logged in, username_login, with a matching device id gives the
        // on text.
        String text = "";
        
        if (!SessionManager.getInstance().isLoggedIn()) {
            if (hasStoredFingerprintState()) {
                text = Utils.getAppContext().getResources().getString(R.string.fingerprint_in_use);
            } else {
                text = Utils.getAppContext().getResources().getString(R.string.fingerprint_off);
            }
        }
        else {
            String storedSetting = SharedPreferencesStore.getString(ConfigKeys.loginModeKey(), "");

            if (storedSetting.equals("username_login")) {
                if (SharedPreferencesStore.contains(ConfigKeys.deviceIdKey())) {
                    if (DeviceInfo.getDeviceId().equals(SharedPreferencesStore.getString(ConfigKeys.deviceIdKey())))
                        text = Utils.getAppContext().getResources().getString(R.string.fingerprint_on);
                    else
                        text = Utils.getAppContext().getResources().getString(R.string.fingerprint_in_use);
                } else {
                    text = Utils.getAppContext().getResources().getString(R.string.fingerprint_off);
                }
            }
            else if (storedSetting.equals("fingerprint_login")) {
                text = Utils.getAppContext().getResources().getString(R.string.fingerprint_on);
            }
        }
        
        return text;
    }
	
	public boolean hasStoredFingerprintState() {
        // Checks the prompt keys of both login modes, since the session mode is not used here.
        return SharedPreferencesStore.contains(ConfigKeys.promptKey(true)) || SharedPreferencesStore.contains(ConfigKeys.promptKey(false));
    }

	public AlternateCredential findEnrolledCredential() {
        // Returns the last credential in the session list whose type equals the current biometric
        // auth type name, or null if the list is null or nothing matches.
        AlternateCredentialsDataContainer dataContainer = (AlternateCredentialsDataContainer) SessionManager.getInstance().getDataContainer(AlternateCredentialsDataContainer.class.getName());

        List<AlternateCredential> credentials = dataContainer.getList();
        // search for the last credential whose type is the auth type
        AlternateCredential enrolledCredential = null;
        if (credentials != null) {
            // No break on a match, so a later credential of the same type replaces an earlier one.
            for (AlternateCredential cred : dataContainer.getList()) {
                if (cred.getType().equals(BiometricUtils.getAuthType(Utils.getAppContext()).name())) {
                    enrolledCredential = cred;
                }
            }
        }
        return enrolledCredential;
    }

	/**
	 * Handles the responses of the alternate credential requests.
	 */
	@Override
    public void sendNotification(Message message) {
		// arg1 chooses the outcome group and arg2 the request kind; any combination not listed
		// falls through with no status reported.
		int status = message.arg1;

		switch (status) {
		    case 2002:
                switch (message.arg2) {
                    case 1058:
                        // Before enrollment is reported, the steps run in order: reset the
                        // biometric status, rebuild the secure store, and record the device id,
                        // the key and iv from lastResult, and the login mode and flag.
                        BiometricUtils.setStatus(BiometricUtils.DEFAULT_STATE);

                        saveCredentials(findEnrolledCredential());

                        // These device-level preferences are keyed by the current device id and
                        // receive the FINGERPRINT_OOB flag below.
                        DevicePreferences devicePreferences = new DevicePreferences(DeviceInfo.getDeviceId());

                        SharedPreferencesStore.putString(ConfigKeys.deviceIdKey(), DeviceInfo.getDeviceId());
                        SharedPreferencesStore.putString("fp_en", lastResult.getEncryptedKey());
                        SharedPreferencesStore.putString("fp_iv", lastResult.getIv());
                        SharedPreferencesStore.putString("login_to_display", "fingerprint_login");
                        PreferenceUtils.putBoolean(ConfigKeys.fingerprintEnabledKey(), true);

                        lastResult.setStatus(FingerPrintState.ENROLLMENT_SUCCESS);
                        // The listener hears ENROLLMENT_SUCCESS only after all preferences are
                        // written, so state read in its handler is already current.
                        statusListener.onStatus(lastResult);

                        // If the result is success, mark the prompt as shown
                        SharedPreferencesStore.putInt("FP_LOGIN_PROMPT", 2);

                        if(BiometricUtils.isFaceUnlock(context)) {
                            AnalyticsTracker.trackEvent(IfsAppEvent.FACE_UNLOCK_ENABLE_SUCCESS);
                        } else {
                            AnalyticsTracker.trackEvent(IfsAppEvent.FINGER_PRINT_ENABLE_SUCCESS);
                        }

                        MFADataContainer mfaTypeDataContainer = (MFADataContainer)SessionManager.getInstance().
                                getDataContainer(MFADataContainer.class.getName());

                        // True only when an MFA container exists and its type is
                        // SECONDARY_AUTHENTICATION in any case; otherwise false is stored.
                        if(mfaTypeDataContainer != null && mfaTypeDataContainer.getMFAType().equalsIgnoreCase("SECONDARY_AUTHENTICATION")) {
                            devicePreferences.putBoolean("FINGERPRINT_OOB", true);
                        }else{
                            devicePreferences.putBoolean("FINGERPRINT_OOB", false);
                        }

                        break;
                    case 1114:
                        // Refreshes only the credential value and id in the existing store; no
                        // status is reported.
                        saveEnrolledCredential(findEnrolledCredential());
                        break;
                    case 1060:
                        // Resets the login settings for the current mode without reporting a
                        // status.
                        resetLoginSettings();
                        break;
                }
                break;
            case 2008:
                switch (message.arg2) {
                    case 1058:
                        ErrorDataContainer error = SessionManager.getInstance().getErrorContainer(message.arg2);
                        // An HTTP 401 is reported as TIMEOUT_ERROR; of the other errors, only the
                        // listed codes become ENROLLMENT_ERROR and the rest are silent.
                        if (401 == error.getHttpStatusCode()) {
                            lastResult.setStatus(FingerPrintState.TIMEOUT_ERROR);
                            statusListener.onStatus(lastResult);
                        }
                        else if (error.getErrorCode().equals("25140") ||
                                error.getErrorCode().equals("26345") ||
                                error.getErrorCode().equals("25105")) {
                            lastResult.setStatus(FingerPrintState.ENROLLMENT_ERROR);
                            statusListener.onStatus(lastResult);
                        }
                        break;
                    case 1060:
                        ErrorDataContainer errorContainer = SessionManager.getInstance().
                                getErrorContainer(message.arg2);

                        // Same handling as above, but with code 25141 added to the list and
                        // UNENROLLMENT_ERROR as the status.
                        if (401 == errorContainer.getHttpStatusCode()) {
                            lastResult.setStatus(FingerPrintState.TIMEOUT_ERROR);
                            statusListener.onStatus(lastResult);
                        } else if (errorContainer.getErrorCode().equals("25141") ||
                                errorContainer.getErrorCode().equals("26345") ||
                                errorContainer.getErrorCode().equals("25140") ||
                                errorContainer.getErrorCode().equals("25105")) {
                            lastResult.setStatus(FingerPrintState.UNENROLLMENT_ERROR);
                            statusListener.onStatus(lastResult);
                        }
                        break;
                }
                break;
            case 2004:
                // In this group the error status is reported without checking any error container.
                switch (message.arg2) {
                    case 1058:
                        lastResult.setStatus(FingerPrintState.ENROLLMENT_ERROR);
                        statusListener.onStatus(lastResult);
                        break;
                    case 1060:
                        lastResult.setStatus(FingerPrintState.UNENROLLMENT_ERROR);
                        statusListener.onStatus(lastResult);
                        break;
                }
                break;
		}
		
		// Runs after every message and removes only the listener registered under the latest
		// requestId; the registration under NETWORK_LISTENER_ID stays.
		session.removeListener(requestId);
	}

    /**
     * Fills 64 bytes from SecureRandom and encodes them through DeviceInfo; any exception is
     * logged and null is returned.
     */
    public String generateRandomKey() {
		try {
			SecureRandom secureRandomGenerator = null;
	
			secureRandomGenerator = new SecureRandom();
			
			// 64 random bytes
			byte[] salt = new byte[64];
	
			secureRandomGenerator.nextBytes(salt);
	
			return DeviceInfo.encodeToString(salt);
		} catch (Exception e) {
			Utils.logMessage("FingerPrintManager : getSecureRandom() ",
					e.getMessage());
			return null;
		}
	}
	
	public final void requestAlternateCredential(String consumerKey, AlternateCredentialsInfoObj infoObj) {
		// Registers this object under the fixed listener id as well as under the request id
		// further down.
		session.addNetworkListener(AppConstants.NETWORK_LISTENER_ID, this);

        infoObj.setFIID(Utils.getStringResource(R.string.fiid));
        infoObj.setFICustomerId(SessionManager.getInstance().getSelectedAccountId());
		
        // The credential type is the current biometric auth type name, with "MOBILE_APP" and the
        // device model.
        AlternateCredential alternateCredential = new AlternateCredential(
                BiometricUtils.getAuthType(Utils.getAppContext()).name(),
                "MOBILE_APP",
                deviceModel
        );


        alternateCredential.setConsumerKey(consumerKey);
		infoObj.setAlternateCredential(alternateCredential);

		session.setCurrentRequestType(infoObj.getRequestType());
		// The info object is stored in the session before the service starts, because the intent
		// carries only the request id for NetworkService to look up.
		session.putInfoObject(infoObj, infoObj.getRequestId());

		// The field is overwritten on each request, so only the most recent request's listener is
		// removed in sendNotification.
		requestId = infoObj.getRequestId();
		// Registered before the service starts, so a quick reply still reaches sendNotification.
		session.addNetworkListener(requestId, this);

		Intent requestIntent = new Intent(Utils.getAppContext(), NetworkService.class);
		requestIntent.putExtra("requestId", infoObj.getRequestId());
		Utils.getAppContext().startService(requestIntent);
	}
	
	/**
	 * Receives enrollment outcomes, both from onResult and from sendNotification.
	 */
	public interface StatusListener {
		void onStatus(FingerprintResult result);
	}

    /**
     * Passed through to BiometricUtils.showPrompt by showFingerprintPrompt.
     */
    public interface ResultCallback {
        void onComplete(Boolean isSuccess);
    }

	/**
	 * Receives authentication results when loginMode is not 1.
	 */
	public interface ResultListener {
		void onResult(FingerprintResult result);
	}
}
