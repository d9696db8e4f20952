/*
 * Section under the "fi" key: a tree of small holder classes, one per JSON object, each field
 * matched to a key of the same name. Switches come in two forms: plain boolean fields, which read
 * false when their key is absent, and Toggle objects, which stay null then, so a caller tests the
 * Toggle for null before isEnabled(). Texts are LocalizationLabel maps that choose the device
 * language when their getString() is called, not here. Several nested settings reuse
 * CredentialRecovery's shape, an enabled flag plus a url, for pages other than credential
 * recovery.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.Toggle;

import java.net.URL;
import java.util.Map;

/** The "fi" section of the FI configuration: the bank's contacts, texts and feature switches. */
public class FISpecificConfiguration extends FIConfiguration {
    private Phone phone;
    private Email email;
    private AccountSummary accountSummary;
    private EpoxyCBSLabels epoxyCBSConfiguration;
    private MicrAccount micrAccount;
    private boolean showAvailableBalanceEmphasized;
    private AdaptiveConversion adaptiveConversion;
    private CredentialRecovery credentialRecovery;
    private Security security;
    private PreLogin preLogin;
    private Alerts alerts;
    private Locations locations;
    /**
     * Keyed by the server's error code; the map is null when the JSON has no errorMessages object.
     */
    private Map<String, LocalizationLabel> errorMessages;
    private LocalizationLabel lastLoginMessageLabel;
    private CommHub commHub;
    private ReactNative reactNative;
    /**
     * A Toggle, so it is null when the key is absent; test it before calling isEnabled().
     */
    private Toggle appRatings;
    private QuickBalance quickBalance;
    private FingerPrint fingerPrint;
    /**
     * A primitive, like showAvailableBalanceEmphasized: an absent key reads as false, so the code
     * screens stay off unless the bank sets it.
     */
    private boolean otpMfaEnabled;
    private UserProfile userProfile;

    public Phone getPhone() {
        return phone;
    }

    public Email getEmail() {
        return email;
    }

    public AccountSummary getAccountSummary() {
        return accountSummary;
    }

    public EpoxyCBSLabels getEpoxyCBSConfiguration() {
        return epoxyCBSConfiguration;
    }

    public MicrAccount getMicrAccount() {
        return micrAccount;
    }

    public boolean shouldShowAvailableBalanceEmphasized() {
        return showAvailableBalanceEmphasized;
    }

    public AdaptiveConversion getAdaptiveConversion() {
        return adaptiveConversion;
    }

    public CredentialRecovery getCredentialRecovery() {
        return credentialRecovery;
    }

    public Security getSecurity() {
        return security;
    }

    public PreLogin getPreLogin() {
        return preLogin;
    }

    public Alerts getAlerts() {
        return alerts;
    }

    public Locations getLocations() {
        return locations;
    }

    /** The configured text of the server error with this code, or null. */
    public LocalizationLabel getErrorMessage(String key) {
        // A missing map and a missing code both give null: with errorMessages {"E1": {...}},
        // getErrorMessage("E2") returns null; a label that is found still picks its language
        // through getString().
        return errorMessages != null ? errorMessages.get(key) : null;
    }

    public LocalizationLabel getLastLoginMessageLabel() {
        return lastLoginMessageLabel;
    }

    public CommHub getCommHub() {
        return commHub;
    }

    public ReactNative getReactNative() {
        return reactNative;
    }

    public Toggle getAppRatings() {
        return appRatings;
    }

    public QuickBalance getQuickBalance() {
        return quickBalance;
    }

    public FingerPrint getFingerPrint() {
        return fingerPrint;
    }

    /** Whether the secure-login check takes one-time codes (the MFA code screens). */
    public boolean isOtpMfaEnabled() {
        return otpMfaEnabled;
    }

    /** The biometric login setting: its disclaimer. */
    public static class FingerPrint {
        private LocalizationLabel label;

        public LocalizationLabel getLabel() {
            return label;
        }
    }

    public static class Phone {
        private String phoneNumber;

        public String getPhoneNumber() {
            return phoneNumber;
        }
    }

    public static class Email {
        private String address;

        public String getAddress() {
            return address;
        }
    }

    public static class AccountSummary {
        private Toggle suppressAchId;

        public Toggle getSuppressAchId() {
            return suppressAchId;
        }
    }

    public static class EpoxyCBSLabels {
        private HistoryLabel historyLabel;

        public HistoryLabel getHistoryLabel() {
            return historyLabel;
        }
    }

    public static class HistoryLabel {
        private Label label;

        public Label getLabel() {
            return label;
        }
    }

    /**
     * Two texts under the keys displayACH and displayMICR, reached through epoxyCBSConfiguration,
     * then historyLabel, then label; any link of that chain may be null.
     */
    public static class Label {
        private LocalizationLabel displayACH;
        private LocalizationLabel displayMICR;

        public LocalizationLabel getDisplayACH() {
            return displayACH;
        }

        public LocalizationLabel getDisplayMICR() {
            return displayMICR;
        }
    }

    public static class MicrAccount {
        private Toggle showMICR;

        public Toggle getShowMICR() {
            return showMICR;
        }
    }

    public static class AdaptiveConversion {
        private URL url;

        /**
         * Holds a java.net.URL, not a String, so the JSON string becomes a URL while the
         * configuration is parsed.
         */
        public URL getUrl() {
            return url;
        }
    }

    /**
     * An enabled flag and a url; ProfileAction, Switching and mobileRegistration reuse this same
     * pair for their own pages.
     */
    public static class CredentialRecovery {
        private boolean enabled;
        private String url;

        public boolean isEnabled() {
            return enabled;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * The warning text and the oauth switch are independent; either may be null.
     */
    public static class Security {
        private Oauth oauth;
        private LocalizationLabel compromisedDeviceWarningLabel;

        public Oauth getOauth() {
            return oauth;
        }

        public LocalizationLabel getCompromisedDeviceWarningLabel() {
            return compromisedDeviceWarningLabel;
        }
    }

    public static class Oauth {
        private Toggle sha256;

        public Toggle getSha256() {
            return sha256;
        }
    }

    public static class PreLogin {
        private Screen screen;

        public Screen getScreen() {
            return screen;
        }
    }

    /**
     * Both flags read false when absent and are stored as sent; this class does not check them
     * against each other.
     */
    public static class Screen {
        private boolean showAlways;
        private boolean onlyShowForFirstTimeLoginUsers;

        public boolean isShowAlways() {
            return showAlways;
        }

        public boolean isOnlyShowForFirstTimeLoginUsers() {
            return onlyShowForFirstTimeLoginUsers;
        }
    }

    public static class Alerts {
        private TPVAlerts tpvAlerts;

        /**
         * The getter capitalizes TPV, but the field and so the JSON key are tpvAlerts; renaming
         * the field, not the getter, would change the key read.
         */
        public TPVAlerts getTPVAlerts() {
            return tpvAlerts;
        }
    }

    public static class TPVAlerts {
        private Toggle retail;

        public Toggle getRetail() {
            return retail;
        }
    }

    public static class Locations {
        private Wave2 wave2;

        public Wave2 getWave2() {
            return wave2;
        }
    }

    public static class Wave2 {
        private Toggle client;

        public Toggle getClient() {
            return client;
        }
    }

    public static class CommHub {
        private Toggle bma;
        private Toggle cma;

        /**
         * As with getTPVAlerts, the JSON keys are the lowercase field names bma and cma, not the
         * getter names.
         */
        public Toggle getBMA() {
            return bma;
        }

        public Toggle getCMA() {
            return cma;
        }
    }

    public static class ReactNative {
        /**
         * Null when the key is absent; otherwise the array as sent. getFeatures hands out the
         * array itself, so writing into it changes this object.
         */
        private String[] features;

        public String[] getFeatures() {
            return features;
        }
    }

    /**
     * The on switch is a primitive that reads false when absent, while the transaction and
     * disclaimer parts are objects that stay null then.
     */
    public static class QuickBalance {
        private boolean quickBalanceEnabled;
        private QuickBalanceTransaction quickBalanceTransaction;
        private QuickBalanceDisclaimer quickBalanceDisclaimer;

        public boolean isQuickBalanceEnabled() {
            return quickBalanceEnabled;
        }

        public QuickBalanceTransaction getQuickBalanceTransaction() {
            return quickBalanceTransaction;
        }

        public QuickBalanceDisclaimer getQuickBalanceDisclaimer() {
            return quickBalanceDisclaimer;
        }
    }

    /** The quick balance setting's disclaimer. */
    public static class QuickBalanceDisclaimer {
        private LocalizationLabel qbDisclaimerLabel;

        /**
         * Read from the key qbDisclaimerLabel; the label is null when that key is absent.
         */
        public LocalizationLabel getQBDisclaimerLabel() {
            return qbDisclaimerLabel;
        }
    }

    public static class QuickBalanceTransaction {
        private boolean transactionsEnabled;

        public boolean isTransactionsEnabled() {
            return transactionsEnabled;
        }
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    /** The linking and switching disclosures' pages, and the speed bump before a switch. */
    public static class UserProfile {
        private ProfileAction linking;
        private Switching switching;

        public ProfileAction getLinking() {
            return linking;
        }

        public Switching getSwitching() {
            return switching;
        }
    }

    public static class ProfileAction {
        private CredentialRecovery disclosure;

        public CredentialRecovery getDisclosure() {
            return disclosure;
        }
    }

    public static class Switching {
        private Speedbump speedbump;
        private CredentialRecovery disclosure;

        public Speedbump getSpeedbump() {
            return speedbump;
        }

        public CredentialRecovery getDisclosure() {
            return disclosure;
        }
    }

    /**
     * enabled reads false when absent; message may be null even when enabled is true, since the
     * two keys are read separately.
     */
    public static class Speedbump {
        private boolean enabled;
        private LocalizationLabel message;

        public boolean isEnabled() {
            return enabled;
        }

        public LocalizationLabel getMessage() {
            return message;
        }
    }

    /** The bank's self-registration page (its url), which the login screen's Sign up opens. */
    private CredentialRecovery mobileRegistration;

    public CredentialRecovery getMobileRegistration() {
        return mobileRegistration;
    }
}
