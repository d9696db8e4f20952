package app.fingerprint;

import security.DeviceInfo;

/**
 * Names of the stored login, fingerprint and signing values: keys of the app's preferences, of
 * the saved credentials (CredentialCipher) and of the fingerprint vault (security.SecureStore).
 * A name taking isMultiLogin has one variant per login mode; the variant without the argument
 * is the single-login one.
 */
public final class ConfigKeys {
    private static final String CONSUMER_KEY = "consumer_key";
    private static final String CONSUMER_SECRET = "consumer_secret";
    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";
    private static final String VAULT_NAME = "fingerprint_vault_name";
    private static final String VAULT_PASSWORD = "fingerprint_vault_password";

    private ConfigKeys() {
    }

    private static String forMode(String name, boolean isMultiLogin) {
        return isMultiLogin ? name + "_multi" : name;
    }

    /** Loads the device key that protects the values named here, making it on first use. */
    public static void ensureLoaded() {
        DeviceInfo.getDeviceKey();
    }

    /** Kept once the device is registered for signing: its consumer key. */
    public static String getSignatureKey() {
        return CONSUMER_KEY;
    }

    public static String getSignatureAlias() {
        return CONSUMER_KEY;
    }

    public static String getSignatureSecretAlias() {
        return CONSUMER_SECRET;
    }

    public static String getKeyAlias() {
        return CONSUMER_KEY;
    }

    public static String getMasterKey() {
        return CONSUMER_SECRET;
    }

    public static String consumerKeyName() {
        return CONSUMER_KEY;
    }

    public static String getLaunchScreenUrlKey() {
        return "launch_screen_url";
    }

    public static String getLaunchFlagKey() {
        return "launch_screen_verified";
    }

    /** The login to show: "username_login" or "fingerprint_login". */
    public static String loginModeKeyFor(boolean isMultiLogin) {
        return forMode("login_mode", isMultiLogin);
    }

    public static String loginModeKey() {
        return loginModeKeyFor(false);
    }

    public static String keyFor() {
        return loginModeKeyFor(false);
    }

    public static String loginKey(boolean isMultiLogin) {
        return forMode("remember_login", isMultiLogin);
    }

    public static String getLoginKey() {
        return loginKey(false);
    }

    public static String getCredentialKey(boolean isMultiLogin) {
        return alternateUsernameKey(isMultiLogin, false);
    }

    public static String getCredentialKey() {
        return getCredentialKey(false);
    }

    /** The id of the device that enrolled fingerprint login. */
    public static String deviceIdKey() {
        return "fingerprint_device_id";
    }

    public static String promptKey(boolean isMultiLogin) {
        return forMode("fingerprint_prompt", isMultiLogin);
    }

    public static String fingerprintEnabledKey() {
        return "fingerprint_enabled";
    }

    /** Name of the fingerprint vault (the first of its pair). */
    public static String primaryDataKey() {
        return VAULT_NAME;
    }

    /** Password of the fingerprint vault (the second of its pair). */
    public static String secondaryDataKey() {
        return VAULT_PASSWORD;
    }

    public static String usernameKey(boolean isMultiLogin) {
        return forMode(VAULT_NAME, isMultiLogin);
    }

    public static String passwordKey(boolean isMultiLogin) {
        return forMode(VAULT_PASSWORD, isMultiLogin);
    }

    public static String rawUsernameKey() {
        return USERNAME;
    }

    public static String rawPasswordKey() {
        return PASSWORD;
    }

    public static String rawDeviceKey() {
        return "device_login_id";
    }

    public static String loginIdKey() {
        return "login_id";
    }

    public static String alternateUsernameKey(boolean isMultiLogin, boolean isSecondary) {
        return forMode(USERNAME, isMultiLogin) + (isSecondary ? "_secondary" : "");
    }

    public static String alternatePasswordKey(boolean isMultiLogin, boolean isSecondary) {
        return forMode(PASSWORD, isMultiLogin) + (isSecondary ? "_secondary" : "");
    }

    public static String sessionCookieKey(boolean isMultiLogin) {
        return forMode("session_cookie", isMultiLogin);
    }

    public static String ivKey(boolean isMultiLogin) {
        return forMode("fingerprint_iv", isMultiLogin);
    }

    public static String encryptedKeyKey(boolean isMultiLogin) {
        return forMode("fingerprint_encrypted_key", isMultiLogin);
    }

    public static String deviceKey(boolean isMultiLogin) {
        return forMode("fingerprint_device_key", isMultiLogin);
    }

    /** The alternate (fingerprint) credential the bank issued at enrollment. */
    public static String credentialValueKey() {
        return "alternate_credential";
    }

    public static String credentialIdKey() {
        return "alternate_credential_id";
    }

    public static String callSignUserKey() {
        return "callsign_user";
    }

    public static String getCallSignKey() {
        return "callsign_key";
    }

    /** The linked profile's consumer key (its target device id), as DeviceInfo.storeCredentials keeps it. */
    public static String getDefaultKey() {
        return "linked_consumer_key";
    }
}
