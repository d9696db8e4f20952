/*
 * Gathers static helpers for an Android banking app: feature flags read from bool resources and
 * configuration objects, resource, screen and system-service lookups, text, phone, amount, color
 * and address formatting, request and SSO header maps, and tracking of which app features are
 * still new to the user. Almost every helper reads the shared static appContext, so setAppContext
 * must run before them, and the other static fields carry process-wide state such as the network
 * override, launch id and half screen sizes. Feature tracking keeps two comma-separated preference
 * lists, "user_known_feature" and "user_new_feature", plus one expiry timestamp per new feature
 * stored under the feature's own name. initKnownFeatures seeds or prunes those lists, and
 * getNewFeatureCount runs syncNewFeatureTracking then countUnseenFeatures, which through
 * isFeatureNoLongerNew moves expired entries into the known list via markFeatureKnown.
 */
package com.banking.bankinglibrary.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorSpace;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.SettingsActivity;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationDialogs;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.PageLink;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessApprovalCountDataContainer;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.BioCatchConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.EpoxyForBma;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FirstTimeLoginMigrationConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FirstTimeSplashPageConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.ModernEnrollmentConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.TasConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnSecureLoginConfiguration;
import com.banking.bankinglibrary.model.JSON.navigation.Navigation;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.navigation.item.SSOItem;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.CrossSellConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.EpoxyCBSConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.MobileCashConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.P2PConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.SegmintConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.SettingsConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserProfileConfiguration;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.AppSettingsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer;
import com.banking.bankinglibrary.model.datacontainer.TransfersAccountsContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Address;
import com.banking.bankinglibrary.model.datacontainer.common.EpoxyToCBSAccountMapper;
import com.banking.bankinglibrary.model.datacontainer.common.PersonName;
import com.banking.bankinglibrary.model.datacontainer.config.ChannelInfo;
import com.banking.bankinglibrary.model.datacontainer.config.DepositSlipImageInfo;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.NavigationRequest;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.network.NetworkManager;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.core.commands.AccountSummaryCommand;
import com.banking.core.commands.AccountsCommand;
import com.banking.core.commands.ResponseCache;
import com.banking.core.models.response.AccountType;
import com.banking.core.models.response.AccountsResponseModel;
import com.di.httpsim.Parser;
import com.di.mobilesdk.exceptions.AppPropertyException;
import com.google.android.material.materialswitch.MaterialSwitch;

import cache.CacheStorage;
import cache.ConfigCache;
import codec.ByteCodec;
import colors.ContextColors;
import app.configuration.ConfigRegistry;
import app.configuration.FiConfigurations;
import dateformat.FormatterFactory;
import dateformat.IsoDateFormatter;
import app.fingerprint.ConfigKeys;
import app.fingerprint.FingerprintLoginManager;
import security.DeviceInfo;
import security.RequestSigner;
import security.SecureStoreFactory;
import app.session.SessionManager;
import signature.SignatureGenerator;
import text.StringUtils;
import version.VersionInfo;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import java.util.stream.Stream;

import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;

public final class Utils {
    /**
     * This pattern must stay identical to the one used to write feature timestamps in
     * syncNewFeatureTracking and markFeatureAsNew, since isFeatureNoLongerNew parses those strings
     * with this formatter.
     */
    public static final IsoDateFormatter isoDateFormat = FormatterFactory.create("yyyy-MM-dd'T'HH:mm:ss-Z");
    /**
     * When true, isCertificateTransparencyEnabled returns false without reading the resource flag.
     */
    public static boolean certificateTransparencyBypassed = false;
    /**
     * ORed into the resource flag by isP2pEnabled; change it through setNetworkOverride so the
     * network manager is cleared when the value flips.
     */
    public static boolean networkOverride = false;
    /**
     * Set by setAppContext; resource, display and system-service helpers dereference it directly,
     * so calling them before it is set throws a NullPointerException unless the helper catches
     * exceptions.
     */
    public static Context appContext;
    /**
     * Created on first use by getConfigCache and reused afterwards.
     */
    public static ConfigCache configCache;
    public static boolean guestModeActive = false;
    /**
     * Passed as the launch id of the NavigationRequest built by openSettings.
     */
    public static String lastLaunchId;
    /**
     * Half of the screen dimensions, set by setHalfDimensions.
     */
    public static int primaryHalfDimension = 0;
    /**
     * Paired with primaryHalfDimension; both stay 0 until setHalfDimensions runs, which
     * isPrimaryDimensionSet relies on.
     */
    public static int secondaryHalfDimension = 0;
    /**
     * Written by setAlternateContext; no helper in this class reads it.
     */
    public static Context alternateContext;
    /**
     * Stored and returned unchanged; buildRequestHeaders does not use it and computes its own
     * Authorization value.
     */
    public static String authorizationToken;

    /**
     * True only when all hold: the migration config is enabled, its URL passes isValidWebUrl, the
     * device is not already set up for fingerprint login, and the app is not biometric-only.
     * Fingerprint setup counts only when login is enabled, a fingerprint is configured and the
     * signature key is stored, so losing any one of the three makes the migration eligible again.
     */
    public static boolean shouldShowFirstTimeLoginMigration() {
        FirstTimeLoginMigrationConfiguration mFirstTimeLoginMigrationConfig = FiConfigurations.getConfiguration(FirstTimeLoginMigrationConfiguration.class);
        boolean fingerprintConfigured = FingerprintLoginManager.getInstance().isEnabled() &&
                FingerprintLoginManager.getInstance().isFingerprintConfigured() &&
                PreferenceUtils.contains(ConfigKeys.getSignatureKey());
        return mFirstTimeLoginMigrationConfig.isEnabled() && isValidWebUrl(mFirstTimeLoginMigrationConfig.getFirstTimeLoginMigrationUrl()) && !fingerprintConfigured && !BiometricUtils.isBiometricOnly(getAppContext());
    }

    /**
     * Selects the plural form for quantity under the current locale, then fills the format
     * arguments; quantity is not added to formatArgs automatically, so pass it again if the string
     * shows it.
     */
    public static String getPluralString(int stringId, int quantity, Object... formatArgs) {
        Resources res = appContext.getResources();
        return res.getQuantityString(stringId, quantity, formatArgs);
    }

    /**
     * Modern enrollment must resolve to auto-enroll and the session must not be in multi-account
     * mode.
     */
    public static boolean isModernEnrollmentOnly() {
        return isModernEnrollmentEnabled() && !SessionManager.getInstance().isMultiAccountMode();
    }

    /**
     * Keeps the given reference as is; call it early, before any other helper that reads resources
     * or system services.
     */
    public static void setAppContext(final Context context) {
        appContext = context;

    }

    /**
     * Returns an already valid "(###) ###-####" string unchanged; otherwise strips separators and
     * reformats only a result of exactly ten characters. Example: "555.123.4567" strips to
     * "5551234567" and becomes "(555) 123-4567". A null number throws inside
     * isPhoneNumberFormatValid.
     */
    public static String formatPhoneNumber(String phoneNumber) {

        if (Utils.isPhoneNumberFormatValid(phoneNumber)) {
            return phoneNumber;
        }

        String stripped = PhoneNumberUtils.stripSeparators(phoneNumber);

        // Ten characters are split 3-3-4 into area code, exchange and line; stripSeparators keeps
        // '*', so it can be among them.
        if (stripped.length() == 10) {
            // add the new format length
            stripped = new StringBuilder()
                    .append("(").append(stripped.substring(0, 3)).append(") ")
                    .append(stripped.substring(3, 6)).append("-")
                    .append(stripped.substring(6, stripped.length())).toString();
            // Any '*' kept by stripSeparators is shown as 'x' in the formatted result.
            stripped = stripped.replace("*", "x");
        } else if (stripped.length() > 10) {
            // Longer inputs return the original text, separators included, with only '*' replaced
            // by 'x'; shorter inputs fall through and return the stripped digits unformatted.
            return phoneNumber.replace("*", "x");
        }
        return stripped;
    }

    /**
     * Scans the running processes for the pid; returns null when the system gives no list or no
     * entry matches, which isMainProcess treats as "not the main process".
     */
    public static String getProcessNameByPid(int pid, Context cxt) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo process : list) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    /**
     * Any failure reading the flag, such as a missing resource, is treated as disabled.
     */
    public static Boolean isModernLoginUiEnabled() {
        try {
            return getBooleanResource(R.bool.modern_login_ui_enabled);
        } catch (Exception e) {
            return false;
        }
    }

    public static void setLastLaunchId(final String m_lastLaunchId) {
        lastLaunchId = m_lastLaunchId;
    }

    /**
     * Legacy mode is used for the HTML-to-Spanned conversion; the input must be non-null.
     */
    public static Spanned parseHtml(String htmlString) {
        return Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Several backend codes share one message, for example "25002" and "AUTH_10001"; any unlisted
     * code gets the generic backend error string. A null code throws, since a switch on a null
     * String does.
     */
    public static String getErrorMessageForCode(String code) {
        switch (code) {
            case "AUTH_10020":
            case "26600":
                return getStringResource(R.string.AUTH_10020);
            case "AUTH_10016":
            case "25100":
                return getStringResource(R.string.AUTH_10016);
            case "25002":
            case "AUTH_10001":
                return getStringResource(R.string.AUTH_10001);
            case "40091":
                return getStringResource(R.string.ER40091);
            case "LINK_10001":
                return getStringResource(R.string.LINK_10001);
            case "LINK_10002":
                return getStringResource(R.string.LINK_10002);
            case "LINK_10003":
                return getStringResource(R.string.LINK_10003);
            case "LINK_10004":
                return getStringResource(R.string.LINK_10004);
            case "LINK_10006":
                return getStringResource(R.string.LINK_10006);
            case "AUTH_10010":
                return getStringResource(R.string.AUTH_10010);
            case "AUTH_10015":
                return getStringResource(R.string.AUTH_10015);
            case "AUTH_10083":
                return getStringResource(R.string.AUTH_10083);
            default:
                return getStringResource(R.string.AlertMessage_BackendServerError);
        }
    }

    public static Boolean isModernEnrollmentEnabled() {
        // Returns true only when the modern enrollment option is set to AUTO_ENROLL
        ModernEnrollmentConfiguration modernEnrollmentConfig = ConfigRegistry.get(ModernEnrollmentConfiguration.class);
        // A null registry entry gives false, and the option text is compared against the enum name
        // ignoring case.
        return modernEnrollmentConfig != null && ModernEnrollmentOption.AUTO_ENROLL.name().equalsIgnoreCase(modernEnrollmentConfig.getModernEnrollmentOption());
    }

    public static void setGuestModeActive(boolean m_guestModeActive) {
        guestModeActive = m_guestModeActive;
    }

    /**
     * Utility to build an APP url with the fi base url and the appcode
     *
     * @param appcode value to add as a query param that will identify what app to open
     * @return a valid url for the fi
     */
    public static String buildAppUrl(String appcode) {
        // The base URL is placed straight between the scheme and "app/m", so it must already end
        // with the separator; appcode is appended without encoding and must be query-safe. The
        // container must be present in the session or this throws.
        UserConfigurationDataContainer container = (UserConfigurationDataContainer) SessionManager.getInstance().getDataContainer(UserConfigurationDataContainer.class.getName());
        String fiBaseUrl = container.getFiBaseUrl();
        return "https://" + fiBaseUrl + "app/m?appcode=" + appcode;
    }

    /**
     * Constructs header request map from fi properties.
     *
     * @throws AppPropertyException if failing the construct the header
     */
    public static HashMap<String, String> buildRequestHeaders(boolean includeContentType) throws AppPropertyException {
        // Signs two key aliases with a device-keyed signer and combines them with device id, user
        // identifier and a signature URL built from the FI id and selected account id, using mode
        // 0 (buildSsoHeaders uses mode 1 without the account id). Any signing exception leaves the
        // Authorization entry null while the rest of the map is still built.
        RequestSigner requestSigner = SecureStoreFactory.create(DeviceInfo.getDeviceKey());
        String signatureValue;
        try {
            String deviceKey = requestSigner.sign(ConfigKeys.getSignatureAlias());
            String deviceSecretKey = requestSigner.sign(ConfigKeys.getSignatureSecretAlias());
            signatureValue = SignatureGenerator.generate(deviceKey, deviceSecretKey, SessionManager.getInstance().getDeviceId(), SessionManager.getInstance().userIdentifier,
                    getFormattedString(R.string.sso_signature_url, getStringResource(R.string.fiid), SessionManager.getInstance().getSelectedAccountId()), 0);
        } catch (Exception e) {
            e.getMessage();
            signatureValue = null;
        }
        HashMap<String, String> apiData = new HashMap<>();
        apiData.put("Connection", "Keep-Alive");
        apiData.put("guid", SessionManager.getInstance().getSelectedAccountId());
        apiData.put("diid", getStringResource(R.string.fiid));
        apiData.put("intuit_offeringid", DeviceUtils.getOfferingId());
        // A fresh random id per call, so every header map gets its own transaction id.
        apiData.put("intuit_tid", generateUuid());
        apiData.put("Authorization", signatureValue);
        apiData.put("user-agent", buildUserAgent(AppConstants.AppType.MOBILE));
        apiData.put("intuit_sessionId", SessionManager.getInstance().getPendingUrl());
        // The plain-text content type is added only on request, leaving other callers free to set
        // their own.
        if (includeContentType) {
            apiData.put("Content-Type", "text/plain");
        }
        return apiData;
    }

    /**
     * A prefix test against the NPM navigation id; a null name throws.
     */
    public static Boolean isNpmFeature(String featureName) {
        if (featureName.startsWith(StaticNavigationItem.NPM.getId())) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    public static void setAuthorizationToken(String authorizationHeader) {
        Utils.authorizationToken = authorizationHeader;
    }

    /**
     * Chinese is reported with the Traditional script subtag; every other language is the bare
     * code from getSupportedLocale, which is "en" when the device language is unsupported.
     */
    public static String getLanguageTag() {
        String languageCode = getSupportedLocale().getLanguage();
        if ("zh".equalsIgnoreCase(languageCode)) {
            languageCode = "zh-Hant";
        }
        return languageCode;
    }

    /**
     * Failures are swallowed, and a fresh DisplayMetrics has zeroed fields, so an error returns 0
     * rather than throwing.
     */
    public static int getScreenHeightPixels() {
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
        } catch (Exception e) {
            e.getMessage();
        }
        return metrics.heightPixels;
    }

    /**
     * The resource string is passed through ByteCodec.apply and read as UTF-8; the path minus its
     * first three characters must then appear in quotes inside the result. A missing resource or a
     * conversion error leaves an empty string, so only isNpmFeature can pass and the result is
     * false.
     */
    public static Boolean isNpmFeatureConfigured(String path) {
        String token = getStringResource(R.string.npm_configuration);
        String decodedToken = "";
        if (token != null) {
            try {
                decodedToken = new String(ByteCodec.apply(token.getBytes()), "UTF-8");
            } catch (Exception e) {
            }
        }
        return (isNpmFeature(path) && (decodedToken.indexOf("\"" + path.substring(3) + "\"") != -1));
    }

    /**
     * Does nothing when logged out. On a fresh install every currently enabled feature is written
     * as known, so nothing is counted as new; on any other launch state the lists are pruned of
     * features no longer enabled.
     */
    public static void initKnownFeatures() {
        if (!SessionManager.getInstance().isLoggedIn()) {
            return;
        }

        // The feature list must be built before it is read for seeding or pruning.
        SessionManager.getInstance().buildFeatureList();
        if (AppLaunchState.APP_NEW_INSTALL.getStateName().equals(PreferenceUtils.getString("app_state"))) {
            AccountPreferencesListener accountPreferences = new AccountPreferencesListener(DeviceInfo.getPreferencesName());
            String commaSeparatedFeatures = TextUtils.join(",", SessionManager.getInstance().getFeatures());
            accountPreferences.putString("user_known_feature", commaSeparatedFeatures);

        } else {
            pruneFeatureLists();
        }

    }

    public static String getLanguageCode() {
        return getSupportedLocale().getLanguage();
    }

    /**
     * Same fallback as getScreenHeightPixels: an error returns 0.
     */
    public static int getScreenWidthPixels() {
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
        } catch (Exception e) {
            e.getMessage();
        }
        return metrics.widthPixels;
    }

    /**
     * Returns true if the NyDig is enabled false otherwise
     */
    public static boolean isNydigEnabled() {
        // Reads the flag without a catch, so a missing resource throws Resources.NotFoundException
        // instead of returning false.
        return getBooleanResource(R.bool.nydig_enabled);
    }

    /**
     * Without a business count container the counter is left untouched; a null count sets 0, and
     * any other string goes through parseIntSafe, whose fallback for non-numeric text is 1.
     */
    public static void updateApprovalNotificationCounter(Item item) {

        BusinessApprovalCountDataContainer businessApprovalCountDataContainer = SessionManager.getInstance().getBusinessCount();
        if (businessApprovalCountDataContainer == null) return;

        String approvalCount = businessApprovalCountDataContainer.getApprovalsTotalCount();
        int count = approvalCount != null ? parseIntSafe(approvalCount) : 0;
        item.setNotificationCounter(count);
    }

    /**
     * Returns the configured ACH label text unless suppression is enabled, in which case the label
     * is the empty string.
     */
    public static String getAchLabel() {
        FISpecificConfiguration config = FiConfigurations.getConfiguration(FISpecificConfiguration.class);
        boolean shouldSuppressId = config.getAccountSummary().getSuppressAchId().isEnabled();
        if (!shouldSuppressId) {
            return config.getEpoxyCBSConfiguration().getHistoryLabel().getLabel().getDisplayACH().getString();
        }
        return "";
    }

    /**
     * API 33 and later use the type-checked overload; older versions use the untyped one. The
     * result is typed Serializable, so the caller still casts.
     */
    public static <T extends Serializable> Serializable getSerializableExtraCompat(String key, Class<T> type, Intent intent) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return intent.getSerializableExtra(key, type);
        } else {
            return intent.getSerializableExtra(key);
        }

    }

    /**
     * The resource flag or the network override can turn the feature on, with any Throwable
     * leaving it off, but a disabled P2P configuration always wins and returns false; the
     * configuration must be registered or this throws.
     */
    public static boolean isP2pEnabled() {

        boolean enabled = false;
        try {
            enabled = getBooleanResource(R.bool.p2p_enabled) || Utils.networkOverride;
        } catch (Throwable t) {
        }
        P2PConfiguration p2PConfig = ConfigRegistry.get(P2PConfiguration.class);
        if (!p2PConfig.isEnabled()) {
            return false;
        }
        return enabled;
    }

    /**
     * If the count cannot be read, the item keeps its previous counter.
     */
    public static void updateNotificationCounter(Item item) {
        try {
            item.setNotificationCounter(IFSActivityController.getNewNotificationCount());
        } catch (Exception e) {
        }
    }

    public static URL getAdaptiveConversionUrl() {
        FISpecificConfiguration config = FiConfigurations.getConfiguration(FISpecificConfiguration.class);
        return config.getAdaptiveConversion().getUrl();
    }

    /**
     * Looks up the platform dimension by name; when the id is not found (0), the height is 0.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (statusBarHeightId > 0) {
            height = resources.getDimensionPixelSize(statusBarHeightId);
        }
        return height;
    }

    /**
     * Same result as isP2pEnabled.
     */
    public static boolean isP2pAvailable() {
        return isP2pEnabled();
    }

    /**
     * Only raises the three refresh flags; nothing here clears them or reloads accounts.
     */
    public static void refreshAllAccounts() {
        PreferenceUtils.putBoolean("refreshAccounts", true);
        PreferenceUtils.putBoolean("refreshGreenlightAccounts", true);
        PreferenceUtils.putBoolean("refreshUASAccounts", true);
    }

    /**
     * Trims before parsing; null, empty or unparseable text gives 0, for example " 12.5 " gives
     * 12.5 and "abc" gives 0.
     */
    public static float parseFloatSafe(String floatAsString) {
        float parsed = 0;
        try {
            if (!TextUtils.isEmpty(floatAsString)) {
                floatAsString = floatAsString.trim();
                parsed = Float.parseFloat(floatAsString);
            }
        } catch (Exception e) {
        }
        return parsed;
    }

    /** The string with this id, its format filled with the arguments. */
    public static String getStringForId(final int id, final Object... args) {
        // Unlike getStringResource, a missing id throws here instead of returning null.
        return Utils.appContext.getResources().getString(id, args);
    }

    /**
     * Returns null for id 0 or any lookup failure, so callers that dereference the result must
     * expect null.
     */
    public static String getStringResource(final int id) {
        String str = null;
        if (id != 0) {
            try {
                str = Utils.appContext.getResources().getString(id);
            } catch (Exception e) {
            }
        }
        return str;
    }

    /**
     * A missing resource or any read error counts as disabled.
     */
    public static boolean isPopioEnabled() {
        try {
            return getBooleanResource(R.bool.popio_enabled);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sets the half dimensions.  This will be whatever the current orientation is.  It is not parameterized to portrait/landscape.
     */
    public static void setHalfDimensions(int width, int height, int orientation) {
        // Portrait halves the height into the primary slot; landscape halves the width. Example:
        // portrait 1080x1920 gives primary 960 and secondary 540, and landscape 1920x1080 gives
        // the same pair. Division truncates, so 1081 halves to 540.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            secondaryHalfDimension = width / 2;
            primaryHalfDimension = height / 2;
        } else {
            secondaryHalfDimension = height / 2;
            primaryHalfDimension = width / 2;
        }
    }

    /**
     * Get the base url depending if dynamic base url is enabled or not
     *
     * @return the base url
     */
    public static String getBaseUrl() {
        // The stored dynamic URL is used whenever the dynamic flag is set, even if no URL was
        // stored; otherwise the resource base URL is used.
        final String dynamicBaseUrl = PreferenceUtils.getString("dynamic_quickbalance_base_url");
        String baseUrl = isDynamicQuickBalanceUrlEnabled() ? dynamicBaseUrl : getStringResource(R.string.apigee_base_url);
        return baseUrl;
    }

    /**
     * Same lookup as getStringForId; a missing id throws.
     */
    public static String getFormattedString(int key, Object... args) {
        return Utils.appContext.getResources().getString(key, args);
    }

    /**
     * Returns true if the push notifications is enabled false otherwise
     */
    public static boolean isPushEnabled() {
        // Any Throwable while reading the flag leaves push disabled.
        boolean pushEnabled = false;
        try {
            pushEnabled = getBooleanResource(R.bool.push_enabled);
        } catch (Throwable e) {
        }
        return pushEnabled;
    }

    public static void applyStatusBarColor(Window window, int statusBarColor) {
        // The translucent flag must be cleared and the system bar background flag added, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);

        // Use dark status bar content on a white status bar.
        if (statusBarColor == Color.WHITE) {
            // This call replaces the whole system UI visibility value with the light-bar flag; for
            // any other color the visibility is left as it was, so a light flag set earlier stays
            // in place.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Plain concatenation with no separator, so url must begin with whatever getBaseUrl does not
     * end with.
     */
    public static String buildBaseUrlPath(String url) {
        String baseUrl = getBaseUrl();
        return baseUrl + url;
    }

    /**
     * The resource holds comma-separated language codes; a trimmed case-insensitive match with the
     * device language returns the full default locale, country included. Example: list "en, es" on
     * an es_MX device gives es_MX, while a fr_FR device gets Locale.US. A blank or missing
     * resource also gives Locale.US.
     */
    public static Locale getSupportedLocale() {
        String supportedLocale = getStringResource(R.string.supported_language);
        if (!isBlank(supportedLocale)) {
            String[] languages = supportedLocale.trim().split(",");
            for (String language : languages)
                if (language.trim().equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                    return Locale.getDefault();
                }
        }
        return Locale.US;
    }

    public static boolean isReceiptsEnabled() {
        if (IFSActivityController.checkSessionValid()) {
            return false;
        }
        return getBooleanResource(R.bool.receipts_enabled);

    }

    /**
     * Clears the network manager only when the value actually changes; setting the same value
     * again only reassigns it.
     */
    public static void setNetworkOverride(boolean networkOverride) {
        boolean value = Utils.networkOverride != networkOverride;
        Utils.networkOverride = networkOverride;
        if (value) {
            NetworkManager.INSTANCE.clear();
        }
    }

    /**
     * Returns the application label, with the app type label appended for WEAR and WIDGET
     * - ex. "Banking WEAR"
     *
     * @return name of app type.
     */
    public static String getAppLabel(AppConstants.AppType type) {
        StringBuilder appLabel = new StringBuilder();
        appLabel.append(getStringResource(R.string.app_name));
        switch (type) {
            case WEAR:
                appLabel.append(" ").append(AppConstants.AppType.WEAR.getLabel());
                break;
            case WIDGET:
                appLabel.append(" ").append(AppConstants.AppType.WIDGET.getLabel());
                break;
        }
        return appLabel.toString();
    }

    /**
     * Return a contrasting color for the provided color.
     */
    public static int getContrastingColor(int color) {
        int contrastingBaseColor;
        if (ColorConfig.isDark(color)) {
            contrastingBaseColor = appContext.getResources().getColor(R.color.white, null);
        } else {
            contrastingBaseColor = appContext.getResources().getColor(R.color.black, null);
        }

        return ColorConfig.withAlpha(percentToByte(60), contrastingBaseColor);
    }

    public static boolean isAccountsFeatureEnabled() {
        // Any one source enables accounts: modern enrollment, a react-native feature named
        // "accounts" in any case, or the accountsV1 feature.
        return isModernEnrollmentEnabled() || getReactNativeFeatures().anyMatch(feature -> Utils.matchesIgnoreCase("accounts", feature)) || isAccountsV1Enabled();
    }

    public static Boolean shouldShowBalanceEmphasized() {
        FISpecificConfiguration config = FiConfigurations.getConfiguration(FISpecificConfiguration.class);
        return config.shouldShowAvailableBalanceEmphasized();
    }

    public static String getAppVersion() {
        return "2025.05.0";
    }

    /**
     * A random UUID string per call, used as a per-request transaction id.
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public static boolean isAccountsV1Enabled() {
        // The configured react-native feature list must contain "accountsV1", compared ignoring
        // case.
        return getReactNativeFeatures().anyMatch(feature -> Utils.matchesAccountFeature("accountsV1", feature));
    }

    /**
     * The URL checked here is the forgotten-login page link from the login configuration, not
     * getCredentialRecoveryUrl; both that URL's validity and the recovery config flag must hold.
     */
    public static boolean isCredentialRecoveryEnabled() {
        String credRecoveryUrl = getForgottenLoginLink(FiConfigurations.getConfiguration(LoginPageConfiguration.class));
        boolean isValidUrl = isValidWebUrl(credRecoveryUrl);
        FISpecificConfiguration config = FiConfigurations.getConfiguration(FISpecificConfiguration.class);
        boolean credRecoveryEnabled = config.getCredentialRecovery().isEnabled();
        return credRecoveryEnabled && isValidUrl;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Uri parseUriSafe(String url) {
        // Convenience method for: Uri.parse(url) - does not check validity and never throws.
        Uri uri = Uri.EMPTY;
        try {
            // A null input makes Uri.parse throw, which falls back to Uri.EMPTY, so callers can
            // read the path without a null check.
            uri = Uri.parse(url);
        } catch (Exception ignored) {
        }

        return uri;
    }

    public static Boolean isModernAccountsEnabled() {
        // Returns true when modern enrollment or accounts V1 is enabled
        return isModernEnrollmentEnabled() || isAccountsV1Enabled();
    }

    public static boolean isMySettingsAvailable(SettingsConfiguration.MySettingsConfiguration mySettingsConfiguration) {
        // Requires the enabled flag and a non-empty URL string; the URL object itself must be
        // non-null.
        return mySettingsConfiguration.isEnabled() && !TextUtils.isEmpty(mySettingsConfiguration.getMySettingsURL().toString());
    }

    /**
     * Constructs header request map from fi properties in order to use
     * WebView SSO to redirect user to partners site.
     *
     * @return Header request map for SSO
     */
    public static HashMap<String, String> buildSsoHeaders() {
        // The transaction id, offering id and customer type headers are always present; header
        // names come from string resources.
        HashMap<String, String> apiData = new HashMap<String, String>();

        apiData.put(getStringResource(R.string.intuit_tid), Utils.generateUuid());
        apiData.put(getStringResource(R.string.intuit_offeringid), "AndroidBizBankingApp");
        apiData.put(getStringResource(R.string.intuit_customer_type_key), getStringResource(R.string.intuit_customer_type_value));

        SessionManager session = SessionManager.getInstance();
        RequestSigner requestSigner = SecureStoreFactory.create(DeviceInfo.getDeviceKey());
        // Signing and the session headers are added only when the signer is supported and the user
        // is logged in; otherwise the map holds just the three headers above.
        if (requestSigner.isSupported() && session != null && session.isLoggedIn()) {
            String signatureValue;
            try {
                String deviceKey = requestSigner.sign(ConfigKeys.getSignatureAlias());
                String deviceSecretKey = requestSigner.sign(ConfigKeys.getSignatureSecretAlias());
                // Mode 1 and a signature URL without the account id distinguish this signature
                // from the one in buildRequestHeaders.
                signatureValue = SignatureGenerator.generate(deviceKey, deviceSecretKey, session.getDeviceId(), session.userIdentifier,
                        getFormattedString(R.string.sso_signature_url, getStringResource(R.string.fiid)), 1);
            } catch (GWSecurityException e) {
                e.printStackTrace();
                // A security failure still returns a map, with a null authorization value.
                signatureValue = null;
            }
            apiData.put(getStringResource(R.string.authorization), signatureValue);
            apiData.put(getStringResource(R.string.intuit_seesionId), session.getPendingUrl());
            apiData.put(getStringResource(R.string.intuit_authid), session.getPayeeId());
            apiData.put(getStringResource(R.string.guid), session.getPayeeId());
            apiData.put(getStringResource(R.string.diid), getStringResource(R.string.fiid));
            // Company id and role are added only for business customers; the segment id is added
            // for every logged-in customer and needs an FI customer in the session.
            if (session.getBusinessCustomer() != null) {
                apiData.put(getStringResource(R.string.intuit_ifs_company_id), session.getBusinessCustomer().getCompanyId());
                apiData.put(getStringResource(R.string.intuit_ifs_user_type), session.getBusinessCustomer().getRole());
            }
            apiData.put(getStringResource(R.string.intuit_ifs_segment_id), session.getFiCustomer().getSegmentId());
        }
        return apiData;
    }

    /**
     * Builds the user agent from the app label, version, bundle details and device details.
     *
     * @return the user agent string.
     * @throws AppPropertyException When unable to load the resources
     */
    public static String buildUserAgent(AppConstants.AppType type) throws AppPropertyException {
        // Builds "label/versionName bundle-id device-family (product; hardware; model; phone
        // details)" from the app label, package name and Build fields. If a property lookup
        // throws, whatever was appended so far is returned.
        StringBuilder userAgent = new StringBuilder();
        try {
            userAgent.append(getAppLabel(type));
            userAgent.append("/").append(VersionInfo.getVersionName(getAppContext()));
            userAgent.append(" ").append(getFormattedString(R.string.BundleID, appContext.getPackageName()));
            userAgent.append(" ").append(getFormattedString(R.string.BundleDeviceFamily, getStringResource(R.string.bundle_device_family_value)));
            userAgent.append(" (");
            userAgent.append(Build.PRODUCT).append("; ");
            userAgent.append(Build.HARDWARE).append("; ");
            userAgent.append(Build.MODEL).append("; ");
            userAgent.append(getFormattedString(R.string.PhoneDetails, Build.VERSION.RELEASE, Build.VERSION.SDK_INT)).append(")");

            logMessage(getStringResource(R.string.user_agent), userAgent.toString());
        } catch (AppPropertyException e) {
            logMessage("Utils", "Unable To get the user agent");
        }
        return userAgent.toString();
    }

    public static boolean isSha256OauthEnabled() {
        FISpecificConfiguration config = FiConfigurations.getConfiguration(FISpecificConfiguration.class);
        try {
            // A missing node anywhere in the security chain counts as disabled.
            return config.getSecurity().getOauth().getSha256().isEnabled();
        } catch (NullPointerException npe) {
            return false;
        }

    }

    public static void showConfirmationDialog(final IFSActivityController activity, String title, String message, final DialogConfirmationEvent event) {
        // Tags the dialog with the activity's simple class name, so every dialog shown this way
        // from one activity shares that tag.
        showConfirmationDialogWithTag(activity, title, message, activity.getClass().getSimpleName(), event);
    }

    public static String getBffApigeeUrl() {
        // Reads the URL from the session's FI configuration; no fallback when it is missing.
        return SessionManager.getInstance().getFiConfiguration().getBffApigeeConfig().getUrl();
    }

    public static String getCustomerName() {
        // No customer container gives an empty string; an empty name falls back to "first last"
        // from the person record.
        FICustomerDataContainer customer = getCustomerContainer();

        if (customer == null) {
            return "";
        }

        // Use NAME in favor of PERSON
        String name = customer.getName();

        if (TextUtils.isEmpty(name)) {
            PersonName person = customer.getPerson().getPersonName();
            name = String.format("%s %s", person.getFirstName(), person.getLastName());
        }

        return name;
    }

    public static boolean isSsoVideoCallEnabled() {
        boolean videoCallEnabled = false;
        try {
            // A missing resource leaves video calls off.
            videoCallEnabled = getBooleanResource(R.bool.sso_video_call_enabled);
        } catch (Exception ignored) {
        }
        return videoCallEnabled;
    }

    public static void showConfirmationDialogWithTag(final IFSActivityController activity, String title, String message, String tag, final DialogConfirmationEvent event) {
        // The dialog cannot be cancelled, so the user must press one of its buttons to close it.
        DialogFragment alertDialogFragment = ConfirmationDialogs.create(title, -1, message, event);
        FragmentManager fm = activity.getSupportFragmentManager();
        alertDialogFragment.setCancelable(false);
        alertDialogFragment.show(fm, tag);
    }

    public static String buildBffUrl(String url) {
        // Plain concatenation, so url must start with the path separator the base lacks.
        String baseUrl = getBffApigeeUrl();
        return baseUrl + url;
    }

    /**
     * Takes a window token, not a view; a null token returns false without calling the input
     * manager, otherwise the manager's own result is returned.
     */
    public static boolean hideKeyboard(IBinder view) {
        InputMethodManager imm = ((InputMethodManager) getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        if (view != null) {
            return imm.hideSoftInputFromWindow(view, 0);
        }
        return false;
    }

    public static boolean isSecurityCurtainEnabled() {
        boolean securityCurtainEnabled = false;
        try {
            // Any read error leaves the curtain off.
            securityCurtainEnabled = getBooleanResource(R.bool.security_curtain_enabled);
        } catch (Exception e) {
            e.getMessage();
        }
        return securityCurtainEnabled;
    }

    public static boolean shouldShowCustomLaunchScreen() {
        // Shown only before the device has a verified launch screen URL or a registered signature
        // key, while the first-time splash config is enabled and the user has not dismissed it.
        String launchScreenUrl = CredentialCipher.getOrNull(ConfigKeys.getLaunchScreenUrlKey());
        // Verified means both the launch flag is set and a launch screen URL is stored.
        final boolean launchScreenUrlVerified = PreferenceUtils.getBoolean(ConfigKeys.getLaunchFlagKey()) && StringUtils.isNotEmpty(launchScreenUrl);
        final boolean hasDeviceRegistered = PreferenceUtils.contains(ConfigKeys.getSignatureKey());
        final boolean isFirstTimeSplashPageConfiguration = FiConfigurations.getConfiguration(FirstTimeSplashPageConfiguration.class).isEnabled();
        final boolean isLaunchScreenDismissed = PreferenceUtils.getBooleanWithDefault("CUSTOM_LAUNCH_SCREEN_DISMISSED_BY_USER", false);
        return (!launchScreenUrlVerified && !hasDeviceRegistered && isFirstTimeSplashPageConfiguration && !isLaunchScreenDismissed);
    }

    /**
     * Throws Resources.NotFoundException for an unknown id, which is why most flag helpers wrap
     * it.
     */
    public static boolean getBooleanResource(int resourceId) {
        return Utils.getAppContext().getResources().getBoolean(resourceId);
    }

    /**
     * Reads the http sim demo responses asset and hands it to the http sim parser.
     *
     * @return the result of parsing the http sim responses
     */
    public static boolean loadHttpSimDemoFlag() {
        // Reads the whole asset as text in the platform charset and hands it to the simulator
        // parser; any read error passes an empty string instead, so the parser's own result for
        // empty input decides the return value.
        InputStream in = null;
        String responses = "";

        try {
            in = appContext.getAssets().open("httpsim-demo-responses.cfg");
            DataInputStream textStream = new DataInputStream(in);
            byte[] inputArr = new byte[textStream.available()];
            textStream.readFully(inputArr);
            responses = new String(inputArr);
        } catch (Exception e) {
            new StringBuilder().append("Failed to read http sim response ").append(e.getMessage());
            responses = "";
        } finally {
            // The asset stream is closed in every case; a close failure is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return Parser.getInstance().parse(responses);
    }

    /**
     * Return whether Segmint is enabled.  It's disabled when in multi-account mode or when the config is off.
     *
     * @return true if Segmint is enable in single-account mode
     */
    public static boolean isSegmintEnabled() {
        // Multi-account mode always disables it; otherwise the registered configuration decides
        // and must be present.
        if (SessionManager.getInstance().isMultiAccountMode()) {
            return false;
        } else {
            SegmintConfiguration config = ConfigRegistry.get(SegmintConfiguration.class);
            return config.getEnabled();
        }
    }

    public static void showNotificationSettingsDialog(Context context) {
        // Built from the given context, so it must be one that can show a dialog, such as an
        // activity.
        Dialog notificationDialog = new AlertDialog.Builder(context) // parent
                .setTitle(R.string.settings_notifications_dialog_title)
                .setMessage(R.string.settings_notifications_dialog_message)
                .setNegativeButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.gotosetting_btn, new DialogInterface.OnClickListener() {
                    // Opens this app's system details page; because it starts from the application
                    // context, the new-task flag is required.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts(PermissionUtils.uriScheme, getAppContext().getPackageName(), null);
                        intent.setData(uri);
                        getAppContext().startActivity(intent);
                    }
                })
                .create();
        // Neither outside touches nor back dismiss it; only its two buttons do.
        notificationDialog.setCanceledOnTouchOutside(false);
        notificationDialog.setCancelable(false);
        notificationDialog.show();
    }

    /**
     * Only the alert and current-location drawables have tablet variants; any other id is returned
     * unchanged, and on phones every id is.
     */
    public static int getDrawableForDevice(final int resourceId) {
        int forDevice = resourceId;
        if (DeviceUtils.isTabletDevice()) {
            if (forDevice == R.drawable.icon_dialog_alert) {
                forDevice = R.drawable.icon_dialog_alert_tab;
            } else if (forDevice == R.drawable.currentloc) {
                forDevice = R.drawable.currentloc_tab;
            }
        }
        return forDevice;
    }

    /**
     * With Epoxy the three refresh flags are raised and the cached responses of both account
     * commands are invalidated; without it only the stored account details container is
     * invalidated, if present.
     */
    public static void refreshAccountDetails() {
        if (isEpoxyEnabled()) {
            refreshAllAccounts();
            ResponseCache.invalidate(AccountsCommand.class.getName());
            ResponseCache.invalidate(AccountSummaryCommand.class.getName());
        } else {
            AccountDetailsDataContainer accountDetailsDataContainer = (AccountDetailsDataContainer) SessionManager.getInstance().getDataContainer(AccountDetailsDataContainer.class.getName());
            if (accountDetailsDataContainer != null) {
                accountDetailsDataContainer.invalidate(true);
            }
        }
    }

    /**
     * Tests whether msg is contained in the configured message, not the reverse, so an empty msg
     * or any fragment of that message returns true.
     */
    public static boolean isSystemServerError(String msg) {
        boolean isSystemServerError = false;
        String system_server_error_msg = getStringResource(R.string.system_error_with_server_msg);
        isSystemServerError = system_server_error_msg.contains(msg);
        return isSystemServerError;
    }

    /**
     * A missing show-disclosures value means false.
     */
    public static Boolean shouldShowBillPayDisclosures() {
        BillPayConfiguration billPayConfig = ConfigRegistry.get(BillPayConfiguration.class);
        return billPayConfig.getShowDisclosures() != null ? billPayConfig.getShowDisclosures() : false;
    }

    public static int getHalfDimension(int orientation) {
        // return half the screen dimension that corresponds with the orientation.  ie: portrait uses the primary
        // half dimension, but landscape uses the secondary
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return primaryHalfDimension;
        } else {
            return secondaryHalfDimension;
        }
    }

    /**
     * Six backend codes count as transfer-blocked; a null container returns false.
     */
    public static boolean isTransferBlockedError(ErrorDataContainer errorDataContainer) {
        if (errorDataContainer != null &&
                (errorDataContainer.getErrorCode().equals("25141") ||
                        errorDataContainer.getErrorCode().equals("25143") ||
                        errorDataContainer.getErrorCode().equals("25144") ||
                        errorDataContainer.getErrorCode().equals("25105") ||
                        errorDataContainer.getErrorCode().equals("26345") ||
                        errorDataContainer.getErrorCode().equals("25140"))) {
            return true;
        }
        return false;
    }

    public static boolean isHttpSimEnvironment() {
        if (!TextUtils.isEmpty("prod")) {
            return "prod".equals(getStringResource(R.string.environment_httpsim));
        }
        return false;
    }

    /**
     * A null view returns false without calling the input manager.
     */
    public static boolean showKeyboard(View view) {
        InputMethodManager imm = ((InputMethodManager) getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        if (view != null) {
            return imm.showSoftInput(view, 0);
        }
        return false;
    }

    /**
     * Prefix the supplied string with a dot.
     *
     * @param str the string to dot.
     * @return the prefixed string.
     */
    public static String prefixDot(String str) {
        return "." + str;
    }

    /**
     * Only a process named exactly after the package at foreground importance counts, so a
     * secondary process named with a suffix does not match; a null process list gives false.
     */
    public static Boolean isAppInForeground() {
        Context context = getAppContext();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return Boolean.FALSE;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(context.getPackageName())) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Method to determine if the tpv alert channel is enabled or disabled for retail
     *
     * @return boolean
     */
    public static Boolean isTpvRetailAlertEnabled() {
        FISpecificConfiguration config = FiConfigurations.getConfiguration(FISpecificConfiguration.class);
        // Every node of the alerts chain must be configured or this throws.
        return config.getAlerts().getTPVAlerts().getRetail().isEnabled();
    }

    /**
     * Utility for updating the checked track colors of a MaterialSwitch.
     *
     * @param s     the switch to tint
     * @param color the color to apply
     */
    public static void tintSwitchTrack(MaterialSwitch s, int color) {
        // Changes only the drawable whose state set is exactly {state_checked}; other states keep
        // their colors, and a switch without a track drawable is left alone.
        StateListDrawable trackStates = (StateListDrawable) s.getTrackDrawable();
        if (trackStates == null)
            return;

        for (int i = 0; i < trackStates.getStateCount(); i++) {
            // Arrays.equals demands an exact match, so a state list entry with extra states beside
            // checked is not tinted.
            if (Arrays.equals(trackStates.getStateSet(i), new int[]{android.R.attr.state_checked})) {
                // This is the ON state; tint its border and fill layers.
                LayerDrawable checkedLayers = (LayerDrawable) trackStates.getStateDrawable(i);
                GradientDrawable checkedBorder =
                        (GradientDrawable) checkedLayers.findDrawableByLayerId(R.id.settings_checked_boarder_color);

                if (checkedBorder != null) {
                    checkedBorder.setColor(color);
                    // The border layer gets both fill and a 2 px stroke in the color; either layer
                    // is skipped if it is missing.
                    checkedBorder.setStroke(2, color);
                }

                GradientDrawable checkedFill =
                        (GradientDrawable) checkedLayers.findDrawableByLayerId(R.id.settings_checked_color);
                if (checkedFill != null) {
                    checkedFill.setColor(color);
                }

                // Only the first matching state is tinted.
                break;
            }
        }
    }

    /**
     * Return the list of account types that are allowed to have check images.
     *
     * @return the allowed account types, or null when they are not configured
     */
    public static List<AccountType> getCheckImageAccountTypes() {
        UserConfigurationDataContainer ucdc = (UserConfigurationDataContainer)
                SessionManager.getInstance().getDataContainer(UserConfigurationDataContainer.class.getName());

        if (ucdc != null &&
                ucdc.getAccounts() != null &&
                ucdc.getAccounts().getCheckImagesAllowedAccountType() != null) {
            return ucdc.getAccounts().getCheckImagesAllowedAccountType();
        } else {
            return null;
        }
    }

    /**
     * Checks if the app has been Upgraded
     *
     * @return If the app has Upgraded
     */
    public static boolean isAppUpgrade() {
        // The contains check guards the getString call, so a missing launch state returns false.
        return PreferenceUtils.contains("app_state") && PreferenceUtils.getString("app_state").equals(AppLaunchState.APP_UPGRADE.getStateName());
    }

    public static boolean isTransfersEnabled() {
        // Without an app context the resource flag counts as enabled; the navigation configuration
        // must contain the mode-specific item, "Transfers.UI" in multi-account mode and
        // "Transfers" otherwise.
        boolean transfers_enabled = getAppContext() != null ? getBooleanResource(R.bool.transfer_enabled) : true;
        Navigation navigation = ConfigRegistry.get(Navigation.class);
        boolean hasTransfers = SessionManager.getInstance().isMultiAccountMode() ?
                navigation.hasNavigationItem("Transfers.UI") :
                navigation.hasNavigationItem("Transfers");
        return hasTransfers && transfers_enabled;
    }

    /**
     * Requires login and a feature list. When no new list exists yet, every enabled feature
     * missing from the known list is stamped with an expiry seven days ahead and saved as the new
     * list. Otherwise unknown features are marked new one by one, and known ones have their stamp
     * removed and are taken out of the new list.
     */
    public static void syncNewFeatureTracking() {
        if (!SessionManager.getInstance().isLoggedIn()) {
            return;
        }

        AccountPreferencesListener accountPreferences = new AccountPreferencesListener(DeviceInfo.getPreferencesName());
        ArrayList<String> featuresEnabledForApp = SessionManager.getInstance().getFeatures();
        if (featuresEnabledForApp == null) {
            return;
        }

        String strFeatures = accountPreferences.getString("user_known_feature");
        // Arrays.asList over a split is fixed-size, so these copies are only read; an empty stored
        // string splits into one empty entry, not an empty list.
        List<String> knownFeaturesCopy = strFeatures != null ? Arrays.asList(accountPreferences.getString("user_known_feature").split(",")) : null;
        strFeatures = accountPreferences.getString("user_new_feature");
        List<String> newFeatureListCopy = (strFeatures != null) ? Arrays.asList(accountPreferences.getString("user_new_feature").split(",")) : null;

        // No new features tracked yet
        if (newFeatureListCopy == null || newFeatureListCopy.isEmpty()) {
            String newFeatures = "";
            // Collect the enabled features that are not known yet as a comma separated list
            for (String appFeature : featuresEnabledForApp) {
                if (knownFeaturesCopy == null || knownFeaturesCopy.isEmpty()) {
                    newFeatures = newFeatures + appFeature + ",";
                    // The timestamp uses the same pattern as isoDateFormat so isFeatureNoLongerNew
                    // can parse it back.
                    accountPreferences.putString(appFeature, createDateTimeOffset(7).toString("yyyy-MM-dd'T'HH:mm:ss-Z"));
                } else if (!knownFeaturesCopy.contains(appFeature)) {
                    newFeatures = newFeatures + appFeature + ",";
                    accountPreferences.putString(appFeature, createDateTimeOffset(7).toString("yyyy-MM-dd'T'HH:mm:ss-Z"));
                }
            }
            // Persist the list of new features
            if (!newFeatures.isEmpty()) {
                // Drops the trailing comma. Example: enabled A, B, C with known A stores "B,C" and
                // gives B and C each a stamp seven days ahead.
                accountPreferences.putString("user_new_feature", newFeatures.substring(0, newFeatures.lastIndexOf(",")));
            }
        } else {
            // Compare the enabled features against the known ones and track the unknown ones as new
            for (String appFeature : featuresEnabledForApp) {
                // Nothing cached as known, mark all enabled features as new
                if (knownFeaturesCopy == null || knownFeaturesCopy.isEmpty()) {
                    // markFeatureAsNew skips features already in the new list, so repeated syncs
                    // do not reset their seven-day windows.
                    markFeatureAsNew(appFeature);
                }
                // Cached known features, lets try to match up differences
                else if (!knownFeaturesCopy.contains(appFeature)) {
                    markFeatureAsNew(appFeature);
                }
                // Feature is already known
                else {
                    // Clean up the feature's date entry
                    if (accountPreferences.containsKey(appFeature)) {
                        accountPreferences.remove(appFeature);
                    }

                    // Remove the known feature from list of new enabled features
                    List<String> newFeatureList = getFeatureList("user_new_feature");
                    if (newFeatureList != null && !newFeatureList.isEmpty()) {
                        ListIterator<String> iter = newFeatureList.listIterator();
                        while (iter.hasNext()) {
                            if (iter.next().equals(appFeature)) {
                                iter.remove();
                                break;
                            }
                        }
                        // Update new features preference
                        String newFeatures = TextUtils.join(",", newFeatureList);
                        if (!TextUtils.isEmpty(newFeatures)) {
                            accountPreferences.putString("user_new_feature", newFeatures);
                        } else {
                            // An emptied list removes the key rather than storing an empty string.
                            accountPreferences.remove("user_new_feature");
                        }
                    }
                }
            }
        }
    }

    public static int getThemeColor(int colorId) {
        // Resolved against the application context, not an activity.
        return ContextColors.getColor(appContext, colorId);
    }

    public static boolean isApprovalChannelEnabled() {
        boolean approvalChannelEnabled = false;
        try {
            // Any Throwable leaves the channel disabled.
            approvalChannelEnabled = getBooleanResource(R.bool.approval_channel_enabled);
        } catch (Throwable e) {

        }
        return approvalChannelEnabled;
    }

    public static boolean isUnifiedAccountSummaryEnabled() {
        // Needs the profile configuration, modern enrollment or multi-account mode, a linked
        // profile, profile linking enabled and the unified summary flag, all together.
        UserProfileConfiguration userProfileConfiguration = ConfigRegistry.get(UserProfileConfiguration.class);
        return (userProfileConfiguration != null && (isModernEnrollmentEnabled() || SessionManager.getInstance().isMultiAccountMode())
                && userProfileConfiguration.isProfileLinked() && userProfileConfiguration.isProfileLinkingEnabled()
                && userProfileConfiguration.isUnifiedAccountSummaryEnabled());
    }

    public static Boolean isDynamicQuickBalanceUrlEnabled() {
        return PreferenceUtils.getBoolean("use_dynamic_quickbalance_url");
    }

    public static LocalizationLabel getCompromisedDeviceWarning() {
        return FiConfigurations.getConfiguration(FISpecificConfiguration.class).getSecurity().getCompromisedDeviceWarningLabel();
    }

    public static boolean isAddPayeeShutOff() {
        // Add payee is treated as shut off unless a configuration explicitly says otherwise.
        boolean isShutOffSwitch = true;

        BillPayConfiguration.BillPayAddPayeeConfig addPayeeConfig = ConfigRegistry.get(BillPayConfiguration.class).getAddPayee();
        isShutOffSwitch = addPayeeConfig != null ? addPayeeConfig.isShutOffSwitch() : isShutOffSwitch;

        return isShutOffSwitch;
    }

    public static boolean isPositiveAmount(String amount) {
        // Returns whether the amount is a number greater than zero
        if (!TextUtils.isEmpty(amount)) {
            try {
                amount = amount.trim();
                if (Double.parseDouble(amount) > 0.0)
                    return true;
                else
                    return false;
            } catch (Exception ex) {
                return false;
            }
        }
        return false;
    }

    /**
     * Verifies if device can process remote deposits, based on the check imaging settings.
     */
    public static boolean isCheckImagingSupported() {
        // A missing "checkImagingEnabled" setting means unsupported. When enabled and a format is
        // configured, it must name one of the SupportedImageType values ignoring case; with no
        // format configured the enabled flag stands. Example: "true" with "jpeg" gives true,
        // "true" with "tiff" gives false.
        boolean isSupported = false;

        boolean checkImagingEnabled;
        if (LogUtils.getSetting(0, "checkImagingEnabled") != null) {
            checkImagingEnabled = Boolean.parseBoolean(LogUtils.getSetting(0, "checkImagingEnabled"));
        } else {
            checkImagingEnabled = false;
        }

        if (checkImagingEnabled && LogUtils.getSetting(0, "checkImagingFormat") != null) {
            String checkImagingFormat = LogUtils.getSetting(0, "checkImagingFormat");
            List<SupportedImageType> supportedTypes = SupportedImageType.getSupportedImages();
            for (SupportedImageType type : supportedTypes) {
                if (checkImagingFormat.equalsIgnoreCase(type.name())) {
                    isSupported = true;
                }
            }
            checkImagingEnabled = isSupported;
        }

        logMessage("CheckDebug:", "----verifyIsCheckImageSupported()" + checkImagingEnabled);
        return checkImagingEnabled;
    }

    public static int countUnseenFeatures(String newFeatures) {
        int numberOfNewFeatures = 0;
        if (newFeatures != null) {
            // An empty string splits into one empty tag, which has no stored stamp and so is not
            // counted.
            String[] newFeaturesList = newFeatures.split(",");

            for (String newFeatureTag : newFeaturesList) {
                // Counts entries whose stored timestamp is still in the future, that is, where
                // isFeatureNoLongerNew returns false. As a side effect, entries whose timestamp has
                // passed are added to the known list. Null input counts 0.
                if (!isFeatureNoLongerNew(newFeatureTag)) {
                    ++numberOfNewFeatures;
                }
            }
        }

        return numberOfNewFeatures;
    }

    public static boolean isBioCatchEnabled() {
        BioCatchConfiguration bioCatchConfig = FiConfigurations.getConfiguration(BioCatchConfiguration.class);
        // The flag resource is found by name in the app package, and both it and the FI
        // configuration must be true.
        return getBooleanResource(appContext.getResources().getIdentifier("biocatch_enabled", "bool", appContext.getPackageName())) && bioCatchConfig.getEnabled();
    }

    public static boolean isWithdrawalLimitSufficient(MobileCashConfiguration mobileCashConfig) {
        // A missing withdrawal amount fails; a maximum of exactly 20 passes.
        return mobileCashConfig.getWithdrawalAmount() != null && mobileCashConfig.getWithdrawalAmount().getMaximum() >= 20;
    }

    public static void vibrate(final Context context, final long duration) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Uses the single-duration call, which needs the vibrate permission.
        v.vibrate(duration);
    }

    public static String getCurrencySymbol() {
        // A non-blank resource value is used exactly as stored, untrimmed; a blank or missing one
        // falls back to "$".
        String currencyFormat = getStringResource(R.string.currencyFormat);
        String currencySymbol = "$";
        if (currencyFormat != null && currencyFormat.trim().length() > 0) {
            currencySymbol = currencyFormat;
        }
        return currencySymbol;
    }

    /**
     * Check to see whether the bma feature is enabled or not
     *
     * @return Boolean
     */
    public static boolean isBmaEnabled() {
        // The flag is found by name at run time; when it does not exist the id is 0, getBoolean
        // throws, and the catch returns false.
        Resources resources = appContext.getResources();
        int bmaEnabledResId = resources.getIdentifier("bma_enabled", "bool", appContext.getPackageName());
        try {
            return resources.getBoolean(bmaEnabledResId);
        } catch (Exception e) {
            appContext.getPackageName();
            e.getMessage();
        }
        return false;
    }

    /**
     * Verify that the string passed in corresponds to the format (###) ###-####, optionally prefixed with 1,
     * for customer service phone numbers
     */
    public static boolean isPhoneNumberFormatValid(String phoneNumber) {
        boolean isValidPhoneNumberFormat = true;

        // Area code and exchange accept any number of digits, so "(5) 1-2345" also passes; only
        // the last group is fixed at four.
        Pattern p = Pattern.compile("(\\()(\\d+)(\\))(\\s*)(\\d+)(-)(\\d{4})", Pattern.CASE_INSENSITIVE + Pattern.DOTALL);

        Pattern p2 = Pattern.compile("(1)(\\()(\\d+)(\\))(\\s*)(\\d+)(-)(\\d{4})", Pattern.CASE_INSENSITIVE + Pattern.DOTALL);
        Matcher m = null;

        // A leading "1" switches to the prefixed pattern, which allows no space or separator
        // between the 1 and the parenthesis.
        if (phoneNumber.startsWith("1")) {
            m = p2.matcher(phoneNumber);
        } else {
            m = p.matcher(phoneNumber);
        }

        // matches requires the whole string to fit, so surrounding spaces fail.
        isValidPhoneNumberFormat = m.matches();

        return isValidPhoneNumberFormat;
    }

    public static void writeFileContent(String fileName, String content) {
        try {
            // Private mode replaces any existing file of that name.
            FileOutputStream fos = Utils.appContext.openFileOutput(fileName, Context.MODE_PRIVATE);
            // The content's bytes in the platform charset are passed through ByteCodec.apply and
            // written as returned; I/O errors are only logged and do not reach the caller.
            byte[] buf = ByteCodec.apply(content.getBytes());
            fos.write(buf, 0, buf.length);
            fos.close();
        } catch (FileNotFoundException e) {
            Utils.logMessage("Utils : writeImageData", "FileNotFoundException");
        } catch (IOException e) {
            Utils.logMessage("Utils : writeImageData", "IOException");
        }
    }

    public static String getLastLaunchId() {
        return lastLaunchId;
    }

    /**
     * Returns the 'Accept Disclosure' flag of the first channel of the fi customer.
     *
     * @return 'Accept Disclosure' flag.
     */
    public static boolean hasAcceptedDisclosure() {
        // Reads only the first channel's disclosure flag; no customer container gives false.
        FICustomerDataContainer customerDC = (FICustomerDataContainer) SessionManager.getInstance().getDataContainer(FICustomerDataContainer.class.getName());
        if (customerDC != null) {
            return ((ChannelInfo) customerDC.getChannelInfos().get(0)).getUserStatus().isAcceptedDisclosure();
        }
        return false;
    }

    /**
     * Checks if a string is a correctly formatted Java regular expression.
     *
     * @param pattern the string to check
     * @return true if pattern contains a valid Java regular expression
     */
    public static boolean isValidRegex(String pattern) {
        // Only a syntax error returns false; compiling is done solely to test validity.
        try {
            Pattern.compile(pattern);
            return true;
        } catch (PatternSyntaxException e) {
            return false;
        }
    }

    /**
     * Method used for getting deposit slip images info from the app settings.
     *
     * @return list of deposit slip images info.
     */
    public static List<DepositSlipImageInfo> getDepositSlipImageInfos() {
        // Get the app settings container
        AppSettingsDataContainer appSettingsDataContainer = SessionManager.getInstance().getAppSettings();
        // A missing settings container or slip list yields an empty list.
        return appSettingsDataContainer != null && appSettingsDataContainer.getFiSettings().getDepositSlipImageInfo() != null ? appSettingsDataContainer.getFiSettings().getDepositSlipImageInfo() : new ArrayList<>();
    }

    /**
     * Returns true if the FI has access to the mobile banking, false otherwise
     */
    public static boolean isMobileAccessEnabled() {
        // The user configuration container must be in the session or this throws.
        UserConfigurationDataContainer container = (UserConfigurationDataContainer) SessionManager.getInstance().getDataContainer(UserConfigurationDataContainer.class.getName());
        return container.isMobileAccessEnabled();
    }

    /**
     * Validates the supplied URL is a valid web address.
     *
     * @param mUrl Url to be validated.
     * @return Valid Flag.
     */
    public static boolean isValidWebUrl(String mUrl) {
        // Requires a non-empty string that Patterns.WEB_URL matches in full.
        boolean isValidUrl = false;

        if (mUrl != null && !mUrl.isEmpty() && Patterns.WEB_URL.matcher(mUrl).matches()) {
            isValidUrl = true;
        }
        return isValidUrl;
    }

    /**
     * Does nothing when logged out. If a new list exists, the feature is appended once with a
     * stamp seven days ahead, and features already listed keep their original stamp; with no list
     * yet, the feature starts one.
     */
    public static void markFeatureAsNew(String appFeature) {
        if (!SessionManager.getInstance().isLoggedIn()) {
            return;
        }

        AccountPreferencesListener accountPreferences = new AccountPreferencesListener(DeviceInfo.getPreferencesName());
        if (accountPreferences.getString("user_new_feature") != null) {
            List<String> newFeatureListCopy = getFeatureList("user_new_feature");
            if (newFeatureListCopy == null || newFeatureListCopy.isEmpty() || newFeatureListCopy.contains(appFeature)) {
                return;
            } else {
                newFeatureListCopy.add(appFeature);
                String features = TextUtils.join(",", newFeatureListCopy);
                accountPreferences.putString("user_new_feature", features);
                accountPreferences.putString(appFeature, createDateTimeOffset(7).toString("yyyy-MM-dd'T'HH:mm:ss-Z"));
            }
        } else {
            accountPreferences.putString("user_new_feature", appFeature);
            accountPreferences.putString(appFeature, createDateTimeOffset(7).toString("yyyy-MM-dd'T'HH:mm:ss-Z"));
        }
    }

    public static float getDimensionValue(int resourceId) {
        // Returns pixels as a float, already scaled by the display metrics.
        return appContext.getResources().getDimension(resourceId);
    }

    public static boolean isCardHubEnabled() {
        try {
            // A missing resource or any read error counts as disabled.
            return getBooleanResource(R.bool.card_hub_enabled);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Checks is a supplied URL is a valid web address.
     */
    public static boolean isValidUrl(URL url) {
        // Same test as isValidWebUrl, applied to the URL's string form.
        boolean isValid = false;

        if (url != null && !TextUtils.isEmpty(url.toString()) && Patterns.WEB_URL.matcher(url.toString()).matches()) {
            isValid = true;
        }

        return isValid;
    }

    public static boolean shouldShowPreLoginScreen() {
        FISpecificConfiguration config = FiConfigurations.getConfiguration(FISpecificConfiguration.class);

        // Without a pre-login config the screen is not forced.
        if (config.getPreLogin() != null) {
            return config.getPreLogin().getScreen().isShowAlways();
        }

        return false;
    }

    public static Drawable getDrawableResource(final int id) {
        // Id 0 or a missing resource returns null; other exceptions propagate.
        Drawable d = null;
        if (id != 0) {
            try {
                d = Utils.appContext.getResources().getDrawable(id, null);
            } catch (Resources.NotFoundException e) {
                Utils.logError("Utils", "Resources.NotFoundException", e);
            }
        }
        return d;
    }

    /**
     * Returns true when Certificate Transparency is enabled.
     * By default we check whether its is enabled in resources but allow bypassing if the switch is turn off
     *
     * @return true when Certificate Transparency is enabled.
     */
    public static boolean isCertificateTransparencyEnabled() {
        boolean certTransEnabled = false;
        try {
            // The bypass is checked first, so when it is set the resource is never read.
            certTransEnabled = !certificateTransparencyBypassed && getBooleanResource(R.bool.certificate_transparency_enabled);
        } catch (Exception ignored) {
        }
        return certTransEnabled;
    }

    /**
     * Return whether Visa Provision is enabled.
     */
    public static boolean isVisaProvisionEnabled() {
        boolean vpEnabled = false;
        try {
            vpEnabled = getBooleanResource(R.bool.visa_provision_enabled);
        } catch (Exception ignored) {
        }
        return vpEnabled;
    }

    /**
     * Returns true if any parameter is null or blank.
     *
     * @param input string variable arguments
     * @return true if any input is blank
     */
    public static boolean anyBlank(String... input) {
        // With no arguments the loop never runs and the result is false.
        for (String s : input) {
            if (isBlank(s)) {
                return true;
            }
        }
        return false;
    }

    public static String getForgottenLoginLink(final LoginPageConfiguration loginPageConfiguration) {
        // Returns the first link whose property is "forgottenLoginLinkLabel"; a null configuration
        // or no match gives null.
        String forgottenLoginLink = null;
        if (loginPageConfiguration == null)
            return null;
        List<PageLink> pageLinkList = loginPageConfiguration.getLoginPageLinks();
        for (PageLink pageLink : pageLinkList) {
            String propertyName = pageLink.getPropertyName();
            if ("forgottenLoginLinkLabel".equals(propertyName)) {
                forgottenLoginLink = pageLink.getLink();
                break;
            }
        }
        return forgottenLoginLink;
    }

    /**
     * Check if a given Check deposit image is expiring
     * based on the date the image was taken.
     *
     * @param startDate date image was taken.
     * @return true if image is expiring.
     */
    public static boolean isCheckImageExpiring(Date startDate) {
        // A null date returns false. With a date, a missing "checkImagingDaysToExpire" setting
        // counts as expired; otherwise DateFormatter.daysBetween of now and the start date is
        // compared with the setting, and a non-numeric setting throws NumberFormatException.
        boolean isExpiring = false;

        if (startDate != null) {
            Date currentDate = new Date();
            boolean expired = true;

            String checkImagingDaysToExpire = LogUtils.getSetting(0, "checkImagingDaysToExpire");
            if (checkImagingDaysToExpire != null) {
                int numDaysToImageExpire = Integer.parseInt(LogUtils.getSetting(0, "checkImagingDaysToExpire"));
                expired = DateFormatter.daysBetween(currentDate, startDate) >= numDaysToImageExpire;
            }
            return expired;

        }

        return isExpiring;
    }

    /**
     * Return whether Wave2 Client is enabled.
     *
     * @return true if the Wave2 client is enabled
     */
    public static boolean isWave2ClientEnabled() {
        FISpecificConfiguration config = FiConfigurations.getConfiguration(FISpecificConfiguration.class);
        // Every node of the locations chain must be configured or this throws.
        return config.getLocations().getWave2().getClient().isEnabled();
    }

    /**
     * Indicates whether the primary dimension has the default value set or not.
     *
     * @return true if the primary dimension value is different than the default.
     */
    public static boolean isPrimaryDimensionSet() {
        // 0 is the start value, so any completed call to setHalfDimensions with a height or width
        // of 2 or more makes this true.
        return Utils.primaryHalfDimension != 0;
    }

    /**
     * Returns the LocalizationLabel from the FISpecificConfig using the given key
     *
     * @param key the value corresponding to the error message you want to get
     * @return LocalizationLabel
     */
    public static LocalizationLabel getErrorMessageLabel(String key) {
        FISpecificConfiguration config = FiConfigurations.getConfiguration(FISpecificConfiguration.class);
        // The label is read from the FI configuration by key.
        return config.getErrorMessage(key);
    }

    public static boolean isCiphertextEnabled() {
        boolean ciphertextEnabled = false;
        try {
            // Any read error leaves the feature off.
            ciphertextEnabled = getBooleanResource(R.bool.ciphertext_enabled);
        } catch (Exception ignored) {
        }
        return ciphertextEnabled;
    }

    public static boolean isCrossSellEnabled() {
        // The registered configuration must be present or this throws.
        final CrossSellConfiguration config = ConfigRegistry.get(CrossSellConfiguration.class);
        return config.isEnabled();
    }

    public static int getActionBarHeight() {
        // Resolves the theme attribute against the application context's theme, so an activity
        // theme override is not seen; an unresolved attribute gives 0.
        TypedValue typedValue = new TypedValue();
        int actionBarHeight = 0;
        if (appContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, appContext.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    public static ConfigCache getConfigCache() {
        // Created once with default storage and then shared by every caller.
        if (configCache == null) {
            configCache = new ConfigCache(CacheStorage.STORAGE_DEFAULT);
        }
        return configCache;
    }

    public static Boolean isCommHubEnabled() {
        FISpecificConfiguration config = FiConfigurations.getConfiguration(FISpecificConfiguration.class);
        // Multi-account mode reads the BMA sub-config, otherwise the CMA one.
        boolean isBMA = SessionManager.getInstance().isMultiAccountMode();
        FISpecificConfiguration.CommHub commHub = config.getCommHub();
        return isBMA ? commHub.getBMA().isEnabled() : commHub.getCMA().isEnabled();
    }

    public static boolean matchesIgnoreCase(String expected, String actual) {
        // The second argument is dereferenced, so it must be non-null; the first may be null and
        // then never matches.
        return actual.equalsIgnoreCase(expected);
    }

    public static int getDisplayHeight() {
        // Reads the default display's size through Display.getSize, which can differ from the
        // metrics read by getScreenHeightPixels.
        WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    /**
     * Creates a MutableDateTime for now with the given offset applied.
     *
     * @param days the offset to apply to the current DateTime
     * @return MutableDateTime object updated with the offset, or null when the offset is not positive
     */
    public static MutableDateTime createDateTimeOffset(int days) {
        // Example: 7 gives now plus seven days, which the feature tracking helpers format with
        // toString(pattern); 0 or a negative offset returns null, so such callers would fail.
        MutableDateTime dateTime = null;

        if (days > 0) {
            dateTime = new MutableDateTime();
            dateTime.addDays(days);
        }

        return dateTime;
    }

    public static boolean isSmallScreen() {
        // Small, normal and undefined size classes all count as small; only large and above do
        // not.
        return (appContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean matchesAccountFeature(String feature, String other) {
        // The second argument is dereferenced, so it must be non-null.
        return other.equalsIgnoreCase(feature);
    }

    public static int getDisplayWidth() {
        WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Uses the old Display.getWidth call for the default display.
        return display.getWidth();
    }

    public static FICustomerDataContainer getCustomerContainer() {
        // Null when the session holds no customer container.
        return (FICustomerDataContainer) SessionManager.getInstance().getDataContainer(FICustomerDataContainer.class.getName());
    }

    /**
     * Returns true if string is null, empty or contains only whitespace characters.
     *
     * @param text string to test for blankness
     * @return true if input is null or blank.
     */
    public static boolean isBlank(String text) {
        if (text == null) {
            return true;
        } else {
            // Trims first, so "   " counts as blank.
            return text.trim().length() < 1;
        }
    }

    /**
     * <p>
     * Reads the debug logging flag; the message itself is not logged.
     * </p>
     *
     * @param tag     Used to identify the source of a log message.  It usually identifies the class or activity where the log call occurs.
     * @param message The message you would like logged.
     * @deprecated Please use the built in {@link android.util.Log}
     */
    @Deprecated
    public static void logMessage(String tag, String message) {
        Utils.getBooleanResource(R.bool.enable_log);
    }

    public static void callPhone(String num) {
        // Without the call permission nothing happens and no error is reported; the number is put
        // into the tel URI unencoded.
        if (appContext.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(callIntent);
        }
    }

    /**
     * @param listKey this key is the AppSharePreferences key that identifies which
     *                feature list to give back. If this is an unknown feature, pass an empty string.
     * @return The feature list that corresponds to the key that is passed in, null if no matching key is found.
     * null is returned when no list exists in AppSharePreferences matching
     * the passed in key and/or the list is empty JSON string. In
     * cases like initial app load where there will be no feature
     * saved or features are empty.
     */
    public static List<String> getFeatureList(String listKey) {
        // The two preference keys return a new LinkedList that callers may add to and remove from,
        // changing storage only when they write it back. "app_enabled_feature" returns the
        // session's own list object, and any other key, or no preferences name, gives null.
        if (!TextUtils.isEmpty(listKey)) {
            switch (listKey) {
                case "app_enabled_feature":
                    return SessionManager.getInstance().getFeatures();

                case "user_known_feature":
                case "user_new_feature":
                    String preferencesName = DeviceInfo.getPreferencesName();
                    if (!TextUtils.isEmpty(preferencesName)) {
                        AccountPreferencesListener accountPreferences = new AccountPreferencesListener(preferencesName);
                        if (accountPreferences.getString(listKey) != null) {
                            return new LinkedList<String>(Arrays.asList((accountPreferences.getString(listKey)).split(",")));
                        }
                    }
            }
        }
        return null;
    }

    public static boolean isEntrustProvisionEnabled() {
        boolean entrustEnabled = false;
        try {
            // Any read error leaves provisioning off.
            entrustEnabled = getBooleanResource(R.bool.entrust_provision_enabled);
        } catch (Exception ignored) {
        }
        return entrustEnabled;
    }

    /**
     * Reads the debug logging flag; the message and exception are not logged.
     *
     * @param tag     Should specify where the message is coming from. It usually identifies the class where the log call occurs.
     * @param message The message you would like logged.
     * @param e       Thrown exception.
     * @deprecated Please use the built in {@link android.util.Log}
     */
    @Deprecated
    public static void logError(String tag, String message, Throwable e) {
        Utils.getBooleanResource(R.bool.enable_log);
    }

    /**
     * Capitalize string.
     *
     * @param str the string to capitalize.
     * @return capitalized string.
     */
    public static String capitalize(String str) {
        // Lowercases everything after the first character: "hELLO wORLD" becomes "Hello world".
        // Null and empty are returned as given.
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        String s = str.toLowerCase();
        char c = Character.toUpperCase(s.charAt(0));
        return c + s.substring(1);
    }

    public static String getCredentialRecoveryUrl() {
        // Read straight from the FI configuration; isCredentialRecoveryEnabled checks a different
        // link.
        return FiConfigurations.getConfiguration(FISpecificConfiguration.class).getCredentialRecovery().getUrl();
    }

    /**
     * Method to determine if the Epoxy is enabled or disabled
     *
     * @return Boolean
     */
    public static Boolean isEpoxyEnabled() {
        // Multi-account mode reads the BMA Epoxy configuration, otherwise the CBS flag from the
        // user configuration registry.
        if (SessionManager.getInstance().isMultiAccountMode()) {
            EpoxyForBma epoxyForBma = FiConfigurations.getConfiguration(EpoxyForBma.class);
            return epoxyForBma.isEnabled();
        } else {
            EpoxyCBSConfiguration epoxyCBSConfig = ConfigRegistry.get(EpoxyCBSConfiguration.class);
            return epoxyCBSConfig.getCBS().isEnabled();
        }
    }

    /**
     * This method will mask the account number passed in with * and the corresponding value.
     *
     * @param accountNumber : Account Number passed in for masking
     * @return returns masked account number
     */
    public static String maskAccountNumber(String accountNumber) {
        // Blank, "n/a" and "*n/a" give an empty string; "123456789" gives "*6789" and a short
        // number such as "123" gives "*123".
        if (TextUtils.isEmpty(accountNumber) || TextUtils.getTrimmedLength(accountNumber) == 0
                || accountNumber.equalsIgnoreCase("n/a") || accountNumber.equalsIgnoreCase("*n/a")) {
            return "";
        } else if (accountNumber.length() > 4) {
            return "*" + accountNumber.substring(accountNumber.length() - 4, accountNumber.length());
        } else {
            return "*" + accountNumber;
        }
    }

    public static boolean isTransactionPrefixEnabled() {
        UserConfigurationDataContainer container = (UserConfigurationDataContainer) SessionManager.getInstance().getDataContainer(UserConfigurationDataContainer.class.getName());
        if (container != null && container.getAccounts() != null) {
            return container.getAccounts().isTransactionPrefixEnabled();
        }
        return false;
    }

    /**
     * Formats a com.banking.bankinglibrary.model.datacontainer.common.Address into a multiline string. If
     * an address component is missing, it is skipped.
     *
     * @param address The address to format. Null safe.
     * @return an address block in the format:
     * Address1
     * Address2 (may be empty)
     * Address3 (may be empty)
     * City State Postcode
     * (Country)
     */
    public static String formatAddress(Address address) {
        if (address == null) {
            return "";
        }

        StringBuilder addressString = new StringBuilder();

        StringBuilder addressLines = new StringBuilder();
        // The three street lines each end with a newline, so the city line starts on its own line.
        List<String> addressParts =
                Arrays.asList(address.getAddress1(), address.getAddress2(), address.getAddress3());

        //noinspection Java8ListApi
        for (String addressLine : addressParts) {
            if (!TextUtils.isEmpty(addressLine)) {
                addressLines.append(addressLine);
                addressLines.append("\n");
            }
        }

        // City, state and postcode are joined with trailing spaces; the later trim removes the
        // last one.
        List<String> cityStatePostcodeParts =
                Arrays.asList(address.getCity(), address.getState(), address.getPostalCode());

        //noinspection Java8ListApi
        for (String cityStatePostcodeLine : cityStatePostcodeParts) {
            if (!TextUtils.isEmpty(cityStatePostcodeLine)) {
                addressLines.append(cityStatePostcodeLine);
                addressLines.append(" ");
            }
        }

        // Example with street "A1", city "C", state "S", postcode "P" and country "K": "A1\nC S
        // P\nK". With only a country the result is just that country.
        if (!TextUtils.isEmpty(address.getCountry())) {
            if (!TextUtils.isEmpty(addressLines)) {
                addressString.append(
                        new StringBuilder(addressLines.toString().trim() + "\n" + address.getCountry()));
            } else {
                addressString.append(new StringBuilder(address.getCountry()));
            }
        } else {
            addressString.append(
                    new StringBuilder(addressLines.toString().trim()));
        }

        return addressString.toString();
    }

    /**
     * Logged out or no stored stamp returns true. A stamp still in the future returns false; once
     * it has passed, the feature is moved to the known list and true is returned, while the stamp
     * itself stays stored.
     */
    public static boolean isFeatureNoLongerNew(String appFeature) {
        if (!SessionManager.getInstance().isLoggedIn()) {
            return true;
        }

        AccountPreferencesListener prefsListener = new AccountPreferencesListener(DeviceInfo.getPreferencesName());

        // Get the date the feature is newly tracked
        String featureStrDate = prefsListener.getString(appFeature);
        // verify if feature is still considered 'new' or not.
        if (featureStrDate != null) {
            DateTime featureDate = isoDateFormat.parse(featureStrDate);

            DateTime today = new DateTime();
            if (today.compareTo(featureDate) < 0) {
                return false;
            } else {
                markFeatureKnown(appFeature);
            }
        }

        return true;
    }

    /**
     * Only items with the logout id whose title equals the logout or start-over string are moved
     * to the overflow menu; other items are untouched.
     */
    public static void hideLogoutMenuItems(Menu menu) {
        int size = menu.size();
        for (int i = 0; i < size; i++) {
            MenuItem menuItem = menu.getItem(i);
            if (menuItem.getItemId() == R.id.app_header_logout) {
                if (menuItem.getTitle().equals(Utils.getStringResource(R.string.logout_keyword))
                        || menuItem.getTitle().equals(Utils.getStringResource(R.string.mfa_start_over))) {
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                }
            }
        }
    }

    /**
     * Method to determine whether touch id authentication is enabled or not
     *
     * @return Boolean
     */
    public static boolean isTouchIdEnabled() {
        // The user configuration container must be in the session or this throws.
        UserConfigurationDataContainer container = (UserConfigurationDataContainer) SessionManager.getInstance().getDataContainer(UserConfigurationDataContainer.class.getName());
        return container.isTouchIdAuthenticationEnabled();
    }

    /**
     * Strips a single-word label before the first colon: "Ref:123" gives "123", while "Ref No:123"
     * is returned whole because its prefix has a space. Null and colon-free text come back
     * unchanged.
     */
    public static String stripPrefixBeforeColon(String text) {
        if (text == null || !text.contains(":")) {
            return text;
        } else {
            String[] tokens = text.split(":");

            if (tokens[0].split(" ").length > 1) {
                return text;
            } else {
                // Text after a second colon is dropped ("a:b:c" gives "b"), and "Ref:" gives ""
                // because split discards the trailing empty token.
                return tokens.length > 1 ? tokens[1] : "";
            }
        }
    }

    public static boolean hasContactInfo() {
        FISpecificConfiguration fiSpecificConfig = FiConfigurations.getConfiguration(FISpecificConfiguration.class);
        // True when either an email address or a phone number is configured.
        return !(TextUtils.isEmpty(fiSpecificConfig.getEmail().getAddress()) && TextUtils.isEmpty(fiSpecificConfig.getPhone().getPhoneNumber()));
    }

    /**
     * Logged out does nothing; the feature is appended once to the known list, and duplicates are
     * ignored.
     */
    public static void markFeatureKnown(String appFeature) {
        if (!SessionManager.getInstance().isLoggedIn()) {
            return;
        }

        List<String> knownFeatureListCopy = null;

        AccountPreferencesListener accountPreferences = new AccountPreferencesListener(DeviceInfo.getPreferencesName());
        knownFeatureListCopy = getFeatureList("user_known_feature");
        if (knownFeatureListCopy == null || knownFeatureListCopy.isEmpty()) {
            accountPreferences.putString("user_known_feature", appFeature);
        } else {
            if (knownFeatureListCopy.contains(appFeature)) {
                return;
            }
            knownFeatureListCopy.add(appFeature);
            String features = TextUtils.join(",", knownFeatureListCopy);
            accountPreferences.putString("user_known_feature", features);
        }
    }

    /**
     * Method to get TRUE/FALSE if the user support are enabled or disabled
     *
     * @return Boolean
     */
    public static boolean isUserSupportEnabled() {
        UserConfigurationDataContainer container = (UserConfigurationDataContainer) SessionManager.getInstance().getDataContainer(UserConfigurationDataContainer.class.getName());
        // The user configuration container must be in the session or this throws.
        return container.isUserSupportOptionsEnabled();
    }

    public static int getIntegerResource(int resourceId) {
        // Throws Resources.NotFoundException for an unknown id.
        return getAppContext().getResources().getInteger(resourceId);
    }

    public static boolean isZelleUrl(SSOItem ssoItem) {
        // Only the URL's path is compared with the configured path; scheme, host and query are
        // ignored.
        String path = parseUriSafe(ssoItem.getUrl()).getPath();
        return Objects.equals(path, Utils.getStringResource(R.string.fmis_zelle_url_path));
    }

    /**
     * Begin the primary settings navigation.  Note that there are two concerns currently: if MySettings is available, use it; otherwise
     * use regular settings.
     *
     * @param controller the IFSActivityController navigation originates from.
     */
    public static void openSettings(IFSActivityController controller) {
        // Check to see if MySettings is routable; otherwise use regular Settings.
        NavigationManager navigationManager = NavigationManager.INSTANCE;
        // MySettings takes precedence over plain Settings when it is routable; if neither item
        // exists nothing happens.
        Item navItem = navigationManager.findItem("Settings");
        if (navigationManager.findItem("MySettings.Page") != null) {
            navItem = navigationManager.findItem("MySettings.Page");
        }

        if (navItem != null) {
            Intent intent = new Intent(getAppContext(), SettingsActivity.class);
            // These flags bring an existing settings activity forward instead of stacking a new
            // one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            navigationManager.navigate(new NavigationRequest.Builder(controller)
                    .setItem(navItem)
                    .setPath(navigationManager.getPathFor(navItem))
                    .setLaunchId(getLastLaunchId())
                    .setDestination(intent)
                    .build());
        }
    }

    /**
     * Removes from both lists any feature the app no longer enables, and for the new list also
     * deletes that feature's stamp. Each list is rewritten only when something was removed, and
     * deleted entirely when it empties.
     */
    public static void pruneFeatureLists() {
        if (!SessionManager.getInstance().isLoggedIn()) {
            return;
        }

        AccountPreferencesListener accountPreferences = new AccountPreferencesListener(DeviceInfo.getPreferencesName());

        ArrayList<String> featuresEnabledForApp = SessionManager.getInstance().getFeatures();
        if (featuresEnabledForApp == null) {
            return;
        }

        List<String> knownFeaturesCopy = getFeatureList("user_known_feature");
        boolean knownDirty = false;
        if (knownFeaturesCopy != null && !knownFeaturesCopy.isEmpty()) {
            String knownFeatures;
            ListIterator<String> iter = knownFeaturesCopy.listIterator();
            while (iter.hasNext()) {
                if (!featuresEnabledForApp.contains(iter.next())) {
                    iter.remove();
                    knownDirty = true;
                }
            }

            if (knownDirty) {
                knownFeatures = TextUtils.join(",", knownFeaturesCopy);
                if (!TextUtils.isEmpty(knownFeatures)) {
                    accountPreferences.putString("user_known_feature", knownFeatures);
                } else {
                    accountPreferences.remove("user_known_feature");
                }
            }
        }

        List<String> newFeaturesCopy = getFeatureList("user_new_feature");
        boolean newDirty = false;
        if (newFeaturesCopy != null && !newFeaturesCopy.isEmpty()) {
            String newFeatures;
            ListIterator<String> iter = newFeaturesCopy.listIterator();
            while (iter.hasNext()) {
                String feature = iter.next();
                if (!featuresEnabledForApp.contains(feature)) {
                    iter.remove();
                    //clean up old features from new features list
                    if (accountPreferences.containsKey(feature)) {
                        accountPreferences.remove(feature);
                    }
                    newDirty = true;
                }
            }

            if (newDirty) {
                newFeatures = TextUtils.join(",", newFeaturesCopy);
                if (!TextUtils.isEmpty(newFeatures)) {
                    accountPreferences.putString("user_new_feature", newFeatures);
                } else {
                    accountPreferences.remove("user_new_feature");
                }
            }
        }
    }

    public static boolean isGuestModeActive() {
        return guestModeActive;
    }

    public static boolean isFiservZelleEnabled() {
        // Reads the flag without a catch, so a missing resource throws.
        return getBooleanResource(R.bool.fiserv_zelle_enabled);
    }

    public static String maskAllButLastFour(String text) {
        // Separators are stripped first, then all but the last four characters become '*':
        // "555-123-4567" gives "******4567", and four or fewer characters are returned as
        // stripped.
        String sanitized = PhoneNumberUtils.stripSeparators(text);

        int maskLength = sanitized.length();
        StringBuilder masked = new StringBuilder(maskLength);
        int numDigitsToMask = maskLength - 4;
        if (4 < maskLength) {
            for (int i = 0; i < numDigitsToMask; i++) {
                masked.append("*");
            }
        }
        String notMaskedPart = sanitized.substring(Math.max(0, maskLength - 4));
        masked.append(notMaskedPart);

        return masked.toString();
    }

    /**
     * Blank values count as 0.0. A descendingOrder of 0 gives ascending sign and any other value
     * reverses it: "10" and "2" with 0 give 1. Unparseable text returns 0, ordering it as equal.
     */
    public static int compareAmounts(String firstValue, String secondValue, int descendingOrder) {
        int value = 0;
        if (isBlank(firstValue)) {
            firstValue = "0.0";
        }
        if (isBlank(secondValue)) {
            secondValue = "0.0";
        }
        try {
            double firstAmount = Double.parseDouble(firstValue);
            double secondAmount = Double.parseDouble(secondValue);

            if (firstAmount == secondAmount) {
                return 0;
            } else if (descendingOrder == 0) {
                value = firstAmount > secondAmount ? 1 : -1;
            } else {
                value = secondAmount > firstAmount ? 1 : -1;
            }
        } catch (NumberFormatException number) {
            Utils.logMessage("Utils CompareByAmount", "Unable To format the number " + number.getMessage());
        }
        return value;
    }

    public static String getLoginLabel(String value) {

        UnSecureLoginConfiguration unSecureLoginConfig = FiConfigurations.getConfiguration(UnSecureLoginConfiguration.class);
        // The locations id gets the configured locations label when it is non-empty, otherwise the
        // resource label; every other value is treated as sign-up.
        if (value.equals(StaticNavigationItem.LOCATIONS.getId())) {
            if (unSecureLoginConfig.getLocations() != null && unSecureLoginConfig.getLocations().getLocationsLabelMap() != null && !TextUtils.isEmpty(unSecureLoginConfig.getLocations().getLocationsLabelMap().getString())) {
                return unSecureLoginConfig.getLocations().getLocationsLabelMap().getString();
            }
            return getStringResource(R.string.navigation_locations);
        } else {
            // The sign-up branch uses the configured label whenever its map exists.
            if (unSecureLoginConfig.getSignUpConfig() != null && unSecureLoginConfig.getSignUpConfig().getSignUpLabelMap() != null) {
                return unSecureLoginConfig.getSignUpConfig().getSignUpLabelMap().getString();
            }
            return getStringResource(R.string.Sign_up);
        }
    }

    public static boolean isGliaEnabled() {
        // Same name lookup as isBmaEnabled: a missing flag throws inside and returns false.
        Resources resources = appContext.getResources();
        int gliaEnabledResId = resources.getIdentifier("glia_enabled", "bool", appContext.getPackageName());
        try {
            return resources.getBoolean(gliaEnabledResId);
        } catch (Exception e) {
            appContext.getPackageName();
            e.getMessage();
        }
        return false;
    }

    public static boolean isOnlyForFirstLogin() {
        FISpecificConfiguration config = FiConfigurations.getConfiguration(FISpecificConfiguration.class);
        // Without a pre-login config the screen is not limited to first logins.
        if (config.getPreLogin() != null) {
            return config.getPreLogin().getScreen().isOnlyShowForFirstTimeLoginUsers();
        }
        return false;
    }

    public static int compareAmountsFlag(String firstValue, String secondValue, boolean ascendingOrder) {
        // true becomes flag 0, the natural order, and false becomes 1, the reversed order, in
        // compareAmounts.
        return compareAmounts(firstValue, secondValue, (ascendingOrder ? 0 : 1));
    }

    public static LocalizationLabel getLastLoginMessage() {
        FISpecificConfiguration config = FiConfigurations.getConfiguration(FISpecificConfiguration.class);
        // Read straight from the FI configuration.
        return config.getLastLoginMessageLabel();
    }

    public static boolean isMapsAvailable() {
        // The geo URI only probes whether the named maps package can handle a view intent; nothing
        // is launched.
        Uri uri = Uri.parse("geo:37.7749,-122.4194");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.google.android.apps.maps");
        return intent.resolveActivity(getAppContext().getPackageManager()) != null;
    }

    /**
     * Does nothing when no activity can handle the URI.
     */
    public static void openUriIfPossible(Uri uri, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * Nulls are replaced by one fixed early date, so they sort first in ascending order (0) and
     * last otherwise; two nulls compare equal.
     */
    public static int compareDates(Date firstDate, Date secondDate, int descendingOrder) {
        if (firstDate == null) {
            firstDate = new Date("1540/Nov/25");
        }
        if (secondDate == null) {
            secondDate = new Date("1540/Nov/25");
        }
        return descendingOrder == 0 ? firstDate.compareTo(secondDate) : secondDate.compareTo(firstDate);
    }

    /**
     * Get IP address from first non-loopback IPv4 address of the network interfaces
     *
     * @return an IPv4 address for this host, or null if none is found
     */
    public static String getLocalIpAddress() {
        try {
            // Interfaces and addresses are taken in enumeration order and the first non-loopback
            // IPv4 address wins; a SocketException returns null.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !(inetAddress instanceof Inet6Address))
                        return inetAddress.getHostAddress();
                }
            }
        } catch (SocketException e) { /* be silent */ }

        return null;
    }

    /**
     * Method used for checking whether the greenlight is enabled.
     *
     * @return Boolean flag
     */
    public static boolean isGreenlightEnabled() {
        // Same name lookup as isBmaEnabled: a missing flag throws inside and returns false.
        Resources resources = appContext.getResources();
        int greenlightEnabledResId = resources.getIdentifier("greenlight_enabled", "bool", appContext.getPackageName());
        try {
            return resources.getBoolean(greenlightEnabledResId);
        } catch (Exception e) {
            appContext.getPackageName();
            e.getMessage();
        }
        return false;
    }

    /**
     * Returns an ARGB color using rgba colorspace values.
     *
     * @param rgba string formatted "RED GREEN BLUE[ ALPHA ]"
     * @return the color as an argb integer
     */
    public static int parseRgbaColor(String rgba) {
        // Each component is a float in 0-1 scaled to 0-255 with half rounding up: "1 0 0" gives
        // 0xFFFF0000 and "0.5 0.5 0.5" gives 128 per channel. Fewer than three tokens leave RGB at
        // 0, and an empty string returns 0.
        if (TextUtils.isEmpty(rgba)) {
            return 0;
        }

        String[] colors = rgba.split(" ");
        float red = 0;
        float green = 0;
        float blue = 0;
        if (colors.length >= 3) {
            red = Float.parseFloat(colors[0]);
            green = Float.parseFloat(colors[1]);
            blue = Float.parseFloat(colors[2]);
        }

        // Alpha is read only when there are exactly five tokens, from the fifth; otherwise it is
        // fully opaque.
        float alpha = (colors.length == 5) ? Float.parseFloat(colors[4]) : 1f;

        int a = (int) ((alpha * 255) + 0.5f);
        int r = (int) ((red * 255) + 0.5f);
        int g = (int) ((green * 255) + 0.5f);
        int b = (int) ((blue * 255) + 0.5f);

        // Packs as ARGB, alpha in the top byte; non-numeric tokens throw NumberFormatException.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    public static int compareStrings(String firstVal, String secondVal, int descendingOrder) {
        // A null on either side compares as equal; otherwise natural String order, reversed when
        // descendingOrder is not 0.
        if (firstVal == null || secondVal == null)
            return 0;
        if (descendingOrder == 0)
            return firstVal.compareTo(secondVal);
        else
            return secondVal.compareTo(firstVal);
    }

    /**
     * Get screen density
     *
     * @return The logical density of the display. This is a scaling factor for the Density Independent Pixel unit, where one DIP is one pixel on an approximately 160 dpi screen
     */
    public static float getScreenDensity() {
        // On failure, setToDefaults supplies the device default density instead of the 0 that the
        // width and height helpers return.
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
        } catch (Exception e) {
            metrics.setToDefaults();
        }
        return metrics.density;
    }

    public static boolean isTrusteerEnabled() {
        // Needs both the resource flag and the configuration; any exception counts as disabled.
        boolean trusteerEnabled = false;

        try {
            TasConfiguration trusteerConfig = FiConfigurations.getConfiguration(TasConfiguration.class);
            trusteerEnabled = getBooleanResource(R.bool.ibm_trusteer_enabled) && trusteerConfig.getEnabled();
        } catch (Exception ignored) {
        }
        return trusteerEnabled;
    }

    /**
     * Uses the same token rules as parseRgbaColor, but converts through the named color space to
     * ARGB.
     */
    public static int parseColorWithSpace(String colorSpace, ColorSpace.Named colorSpaceName) {
        if (TextUtils.isEmpty(colorSpace)) {
            return 0;
        }

        String[] colors = colorSpace.split(" ");
        float r = 0;
        float g = 0;
        float b = 0;
        if (colors.length >= 3) {
            r = Float.parseFloat(colors[0]);
            g = Float.parseFloat(colors[1]);
            b = Float.parseFloat(colors[2]);
        }

        float alpha = (colors.length == 5) ? Float.parseFloat(colors[4]) : 1f;
        return Color.valueOf(r, g, b, alpha, ColorSpace.get(colorSpaceName)).toArgb();
    }

    /**
     * Removes the app's currency symbol and all commas, then trims: "$1,234.50 " gives "1234.50";
     * null or empty gives "".
     */
    public static String cleanAmount(String text) {
        if (StringUtils.isEmpty(text)) {
            return "";
        }

        return text.replace(Utils.getCurrencySymbol(), "").replace(",", "").trim();
    }

    public static String getMicrLabel() {
        FISpecificConfiguration config = FiConfigurations.getConfiguration(FISpecificConfiguration.class);
        // Returns the configured MICR label only when showing MICR is enabled, otherwise "".
        boolean showMicr = config.getMicrAccount().getShowMICR().isEnabled();
        if (showMicr) {
            return config.getEpoxyCBSConfiguration().getHistoryLabel().getLabel().getDisplayMICR().getString();
        }
        return "";
    }

    /**
     * Compares the process named in the manifest with the process of the current pid; a missing
     * package or an unknown pid gives false.
     */
    public static boolean isMainProcess(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return packageInfo.applicationInfo.processName.equals(Utils.getProcessNameByPid(android.os.Process.myPid(), context));
    }

    /**
     * Any unparseable string, null included, returns 1 rather than 0: "42" gives 42 and "abc"
     * gives 1.
     */
    public static int parseIntSafe(String intAsString) {
        int parsed = 1;
        try {
            parsed = Integer.parseInt(intAsString);
        } catch (NumberFormatException nfe) {
        }
        return parsed;
    }

    public static String normalizeDiPrefix(String di) {
        // Replaces a leading "DI" with "0".
        if (di != null && di.startsWith("DI")) {
            // Example: "DI123" becomes "0123"; null and other strings are returned unchanged.
            return '0' + di.substring(2);
        }
        return di;
    }

    public static String getAccessibilityMessage(int unreadCount) {
        // Only exactly 1 uses the singular string; 0 and larger counts use the plural one.
        if (unreadCount == 1) {
            return getFormattedString(R.string.notifications_accessibility_single_message, unreadCount);
        } else {
            return getFormattedString(R.string.notifications_accessibility_multiple_message, unreadCount);
        }
    }

    public static boolean isJackHenryZelleEnabled() {
        return getBooleanResource(R.bool.jack_henry_zelle_enabled);
    }

    public static void populateAccountsContainer(AccountsResponseModel model) {
        // Favorites come first, then other accounts, each mapped to a CBS account; postProcess
        // runs before the container is stored in the session.
        AccountDetailsDataContainer container = new AccountDetailsDataContainer();
        List<AccountsResponseModel.AccountFeatureCardModel> partialAccountSummary = new ArrayList<AccountsResponseModel.AccountFeatureCardModel>(model.getFavorites());
        partialAccountSummary.addAll(model.getOtherAccounts());
        for (AccountsResponseModel.AccountFeatureCardModel accountFeatureCardModel : partialAccountSummary) {
            container.getList().add(EpoxyToCBSAccountMapper.getCBSAccount(accountFeatureCardModel));
        }
        container.postProcess();
        SessionManager.getInstance().storeDataContainer(container);
    }

    public static String formatCurrency(String amount) {
        try {
            if (!TextUtils.isEmpty(amount)) {
                // The currency instance comes from the default locale, then US currency and US
                // symbols are applied; the app symbol is used as prefix and a minus goes before
                // it. Example: "-1234.5" formats as "-$1,234.50" under a grouping pattern.
                DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getCurrencyInstance();
                Currency currency = Currency.getInstance(Locale.US);
                numberFormat.setCurrency(currency);
                numberFormat.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
                String currencySymbol = getCurrencySymbol();
                numberFormat.setNegativePrefix("-" + currencySymbol);
                numberFormat.setNegativeSuffix("");
                numberFormat.setPositiveSuffix("");
                numberFormat.setPositivePrefix(currencySymbol);
                String amountWithCurrency = numberFormat.format(Double.parseDouble(amount.trim()));
                amount = amountWithCurrency;
            }
        } catch (Exception ex) {
        }
        return amount;
    }

    /**
     * Method to get the modern account preferences
     *
     * @return ModernAccountPreferencesConfiguration
     */
    public static SettingsConfiguration.ModernAccountPreferencesConfiguration getModernAccountPreferences() {
        final SettingsConfiguration config = ConfigRegistry.get(SettingsConfiguration.class);
        // The settings configuration must be registered or this throws.
        return config.getmModernAccountPreferencesConfiguration();
    }

    public static boolean isJailbreakDetectionEnabled() {
        boolean disableJailbreakDetection = false;
        try {
            disableJailbreakDetection = getBooleanResource(R.bool.jailbreak_detection_enabled);
        } catch (Exception e) {
            e.getMessage();
        }
        return disableJailbreakDetection;
    }

    public static void populateTransfersContainer(AccountsResponseModel model) {
        // Same flow as populateAccountsContainer, but fills a TransfersAccountsContainer.
        AccountDetailsDataContainer container = new TransfersAccountsContainer();
        List<AccountsResponseModel.AccountFeatureCardModel> accountResponse = new ArrayList<AccountsResponseModel.AccountFeatureCardModel>(model.getFavorites());
        accountResponse.addAll(model.getOtherAccounts());
        for (AccountsResponseModel.AccountFeatureCardModel accountFeatureCardModel : accountResponse) {
            container.getList().add(EpoxyToCBSAccountMapper.getCBSAccount(accountFeatureCardModel));
        }
        container.postProcess();
        SessionManager.getInstance().storeDataContainer(container);
    }

    public static int percentToByte(double p) {
        // We need to round the double p to the nearest integer
        // However, using integer division would only round down, not to the nearest int
        return Long.valueOf(Math.round(p / 100.0 * 255.0)).intValue();
    }

    public static String getAuthorizationToken() {
        return Utils.authorizationToken;
    }

    /**
     * Checks if an error is localizable from the IFS error response.
     *
     * @param error An error returned from the IFS. Might be null or might not contain an error code.
     * @return True if a string resource named after the error code exists. False if there is no
     * localization for the error code.
     */
    public static boolean hasLocalizedError(ErrorDataContainer error) {
        // Null errors and missing codes count as not localized; otherwise the code is looked up as
        // a string resource name in the app package.
        final int localizedStringId;
        if (error == null || error.getErrorCode() == null) {
            localizedStringId = 0;
        } else {
            String errorCode = error.getErrorCode();
            // Look up a string resource named after the error code
            localizedStringId = getAppContext().getResources().getIdentifier(errorCode, "string", getAppContext().getPackageName());
        }

        return localizedStringId != 0;
    }

    /**
     * Parses the react native features from FI configuration.
     *
     * @return RN features as a stream of strings.
     */
    public static Stream<String> getReactNativeFeatures() {
        // A new stream is returned on each call; a stream can be consumed only once, so callers
        // must not store it.
        FISpecificConfiguration config = FiConfigurations.getConfiguration(FISpecificConfiguration.class);
        FISpecificConfiguration.ReactNative rn = config.getReactNative();
        if (rn == null || rn.getFeatures() == null) {
            return Stream.empty();
        }
        return Arrays.stream(rn.getFeatures());
    }

    public static File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = DateFormatter.format(new Date(), "yyyyMMdd_HHmmss");
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = null;
        try {
            image = File.createTempFile(
                    timeStamp,      /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
            Utils.logMessage("Utils", "Unable to create TempFile");
        }
        return image;
    }

    public static SettingsConfiguration.MySettingsConfiguration getMySettingsConfiguration() {
        // The settings configuration must be registered or this throws.
        final SettingsConfiguration config = ConfigRegistry.get(SettingsConfiguration.class);
        return config.getMySettingsConfiguration();
    }

    /**
     * Verifies device orientation from context
     *
     * @return true if device is in landscape orientation otherwise returns false
     */
    public static boolean isLandscape() {
        // Only the landscape value returns true; portrait and undefined orientations return false.
        if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        }
        return false;
    }

    /**
     * Opens an email client.
     *
     * @param mailto   an RFC 2368 mailto link
     * @param activity the activity that spawned the intent
     */
    public static void sendEmail(String mailto, Activity activity) {
        // An unparseable link is ignored and nothing is sent; only non-empty fields become extras,
        // and to and cc are each passed as a single string.
        MailTo mailTo = null;

        try {
            mailTo = MailTo.parse(mailto);
        } catch (Exception ignore) {}

        if (mailTo != null) {
            String to = mailTo.getTo();
            String cc = mailTo.getCc();
            String subject = mailTo.getSubject();
            String body = mailTo.getBody();

            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));

            if (!TextUtils.isEmpty(to)) {
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
            }

            if (!TextUtils.isEmpty(cc)) {
                intent.putExtra(Intent.EXTRA_CC, new String[]{cc});
            }

            if (!TextUtils.isEmpty(subject)) {
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            }

            if (!TextUtils.isEmpty(body)) {
                intent.putExtra(Intent.EXTRA_TEXT, body);
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The chooser opens only when some app can handle the mailto intent, so a device
            // without an email app gets no error.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(Intent.createChooser(intent, getStringResource(R.string.sendmail)));
            }
        }
    }

    public static int dpToPixels(int dipValue) {
        // Scales by physical horizontal dpi rather than the density bucket: with xdpi 320, 10 dp
        // gives 20 px.
        DisplayMetrics displayMetrics = Utils.getAppContext().getResources().getDisplayMetrics();
        float dpi = displayMetrics.xdpi;
        return Math.round(dipValue * (dpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Returns the my settings title.
     *
     * @return my settings title
     */
    public static String getMySettingsTitle() {
        // An empty configured label falls back to the default title resource.
        String title = Utils.getMySettingsConfiguration().getLabel();
        return TextUtils.isEmpty(title) ? Utils.getAppContext().getString(R.string.my_settings_default_title) : title;
    }

    /**
     * Checks if the mobile cash withdrawal config is enabled.
     */
    public static boolean isMcwEnabled() {
        boolean mcwBuildConfig = false;
        try {
            mcwBuildConfig = Utils.getBooleanResource(R.bool.mcw_enabled);
        } catch (Throwable t) {/* not enabled if exception */}
        final MobileCashConfiguration mobileConfig = ConfigRegistry.get(MobileCashConfiguration.class);
        //if the buildConfig is FALSE then it doesn't matter what the configure is
        return (mcwBuildConfig && isWithdrawalLimitSufficient(mobileConfig) && mobileConfig.isEnabled());
    }

    public static void startNetworkRequest(BaseInfoObj commandInfo, NetworkEventListener listener) {
        SessionManager session = SessionManager.getInstance();
        // The intent carries only the request id, so the request type, info object and listener
        // are registered in the session first, before the service starts.
        session.setCurrentRequestType(commandInfo.getRequestType());
        session.putInfoObject(commandInfo, commandInfo.getRequestId());
        // Set the listener for the requests
        session.addNetworkListener(commandInfo.getRequestId(), listener);
        // Start the requests.
        Intent networkIntent = new Intent(Utils.getAppContext(), NetworkService.class);
        networkIntent.putExtra("requestId", commandInfo.getRequestId());
        Utils.getAppContext().startService(networkIntent);
    }

    public static String urlEncode(String str) {
        // Form encoding in UTF-8, so spaces become '+'; any other exception, such as a null input,
        // returns null.
        String encodedString = null;
        try {
            encodedString = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException unsupportedException) {
            throw new RuntimeException("CMA supports UTF-8 encoding!");
        } catch (Exception e) {
        }
        return encodedString;
    }

    /**
     * Counts new features only after an upgrade: it syncs tracking first, then counts the entries
     * whose stamps are still in the future. Any other launch state returns 0.
     */
    public static int getNewFeatureCount() {
        if (isAppUpgrade()) {
            syncNewFeatureTracking();
            AccountPreferencesListener accountPreferences = new AccountPreferencesListener(DeviceInfo.getPreferencesName());
            String newFeatureString = accountPreferences.getString("user_new_feature");
            return countUnseenFeatures(newFeatureString);
        }

        return 0;
    }

    public static boolean isMarketingNotificationsEnabled() {
        return getBooleanResource(R.bool.marketing_notifications_enabled);
    }

    public static void setAlternateContext(Context alternateContext) {
        Utils.alternateContext = alternateContext;
    }

    /**
     * isCheckImagingSupported compares the configured format against these names ignoring case.
     */
    public enum SupportedImageType {
        JPG, JPEG, PNG, GIF;

        /**
         * Returns a fresh mutable list in declaration order on every call, so callers may change
         * it freely.
         */
        public static List<SupportedImageType> getSupportedImages() {
            List<SupportedImageType> supportedTypes = new ArrayList<SupportedImageType>();

            supportedTypes.add(JPG);
            supportedTypes.add(JPEG);
            supportedTypes.add(PNG);
            supportedTypes.add(GIF);

            return supportedTypes;
        }

    }
}
