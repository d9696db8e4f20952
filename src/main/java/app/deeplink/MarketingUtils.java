/*
 * Static helpers for marketing push consent and for links or notifications that arrived while the
 * user was logged out. Consent flags go to the server as e-sign disclosure updates through
 * NetworkService, and the result is reported to the caller's NetworkEventListener. The flags are
 * read back from the disclosures held in the session's FICustomerDataContainer into
 * MarketingSettings, and findDisclosure serves both the update and the refresh paths. The pending
 * deep link is kept as JSON under one preference key and a notification timestamp under another.
 * Both count as current for 300 seconds.
 */
package app.deeplink;

import android.content.Intent;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer;
import com.banking.bankinglibrary.model.datacontainer.config.Disclosure;
import com.banking.bankinglibrary.model.request.beans.ESignDisclosureInfoObj;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.DateFormatter;
import com.banking.bankinglibrary.utils.PreferenceUtils;
import com.banking.bankinglibrary.utils.SessionTimer;
import com.banking.bankinglibrary.utils.Utils;

import app.session.SessionManager;

import com.google.gson.Gson;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class MarketingUtils {
    public static boolean isMarketingChatEnabled() {
        return Utils.getBooleanResource(R.bool.marketing_chat_enabled);
    }

    /**
     * Only sends the server update; the local flag is set separately, through
     * storeMarketingAccepted.
     */
    public static void updateMarketingAccepted(boolean flag, NetworkEventListener callback) {
        updateDisclosure("PUSH_MKT_ACCEPTED", flag, callback);
    }

    public static void storeMarketingAccepted(boolean flag) {
        MarketingSettings.setMarketingAccepted(flag);
    }

    public static void updateMarketingSetting(boolean setting, NetworkEventListener callback) {
        updateDisclosure("PUSH_MKT_SETTING", setting, callback);
    }

    public static void storeMarketingSetting(boolean setting) {
        MarketingSettings.setMarketingSetting(setting);
    }

    /**
     * Does nothing when the session holds no PUSH_MKT_ACCEPTED disclosure, so MarketingSettings
     * keeps its previous value.
     */
    public static void updateMarketingAcceptedFromSession() {
        Utils.logMessage("Pulsate:MarketingUtils", "updateMarketingAcceptedFromSessionData()");
        Disclosure tandc = findDisclosure("PUSH_MKT_ACCEPTED");
        if (tandc != null) {
            MarketingSettings.updateMarketingAcceptedFromDisclosure(tandc);
        }
    }

    public static void updateMarketingSettingFromSession() {
        Utils.logMessage("Pulsate:MarketingUtils", "updateMarketingSettingFromSessionData()");
        Disclosure marketingSettings = findDisclosure("PUSH_MKT_SETTING");
        if (marketingSettings != null) {
            MarketingSettings.updateMarketingSettingFromDisclosure(marketingSettings);
        }
    }

    /**
     * Makes no network request: both flags are refreshed from disclosures already held in the
     * session, accepted first and then the setting.
     */
    public static void refreshSubscriptionStatus() {
        Utils.logMessage("Pulsate:MarketingUtils", "updatePushCampaignSubscriptionStatusFromServer()");
        updateMarketingAcceptedFromSession();
        updateMarketingSettingFromSession();
    }

    /**
     * Only reads the stored link and does not remove it, so calling it again gives the same answer
     * until the link ages out or is consumed.
     */
    public static boolean hasRecentPendingDeepLink() {
        boolean recentDeepLinkExist = false;
        if (PreferenceUtils.contains("LAST_UNAUTHORISED_DEEP_LINK")) {
            PendingDeepLink pendingDeepLink = new Gson().fromJson(PreferenceUtils.getString("LAST_UNAUTHORISED_DEEP_LINK"), PendingDeepLink.class);
            long deepLinkAgeMillis = System.currentTimeMillis() - pendingDeepLink.getTimestamp();
            // The age in milliseconds is truncated to whole seconds. A link stored 300.9 s ago
            // gives 300 <= 300 and counts as recent, while one stored 301 s ago does not. A
            // timestamp in the future gives a negative age, which also counts as recent.
            if (TimeUnit.SECONDS.convert(deepLinkAgeMillis, TimeUnit.MILLISECONDS) <= 5 * 60) {
                recentDeepLinkExist = true;
            }
        }

        return recentDeepLinkExist;
    }

    /**
     * Reads and removes the link in one step and does not check that the key exists.
     * handlePendingDeepLink calls it only after hasRecentPendingDeepLink returns true.
     */
    public static PendingDeepLink getPendingDeepLink() {
        PendingDeepLink pendingDeepLink = new Gson().fromJson(PreferenceUtils.getString("LAST_UNAUTHORISED_DEEP_LINK"), PendingDeepLink.class);
        PreferenceUtils.remove("LAST_UNAUTHORISED_DEEP_LINK");
        return pendingDeepLink;
    }

    public static void storePendingDeepLink(PendingDeepLink pendingDeepLink) {
        PreferenceUtils.putString("LAST_UNAUTHORISED_DEEP_LINK", new Gson().toJson(pendingDeepLink));
    }

    /**
     * Removes the notification timestamp; after this, shouldDisplayPendingPush returns false until
     * storeUnauthorizedTimestamp runs again.
     */
    public static void clearUnauthorizedNotification() {
        PreferenceUtils.remove("LAST_UNATHORIZED_NOTIFICATION_KEY");
    }


    /**
     * Builds the disclosure request for the session's selected account, with the FIID taken from
     * resources and normalized, and the given type and accepted flag.
     */
    public static void updateDisclosure(String type, boolean accepted, NetworkEventListener callback) {
        Utils.logMessage("Pulsate:MarketingUtils", "Updating the disclosure information for PULS_MARKETING with " + accepted);
        String fiCustomerId = SessionManager.getInstance().getSelectedAccountId();

        ESignDisclosureInfoObj eSignInfo = new ESignDisclosureInfoObj();
        eSignInfo.setFIID(Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid)));
        eSignInfo.setDisclosureType(type);
        eSignInfo.setFICustomerId(fiCustomerId);
        eSignInfo.setUpdatedDate(DateFormatter.format("yyyy-MM-dd"));
        eSignInfo.setAccepted(accepted);
        // Set when the session already holds a disclosure of this type, matched case-insensitively
        // by findDisclosure.
        eSignInfo.setExistingDisclosure((findDisclosure(type) != null));
        sendDisclosureUpdate(eSignInfo, callback);
    }

    /**
     * Returns the first disclosure whose type matches guid, ignoring case. It returns null when
     * there is no FICustomerDataContainer, when the list is null or empty, or when nothing
     * matches. guid must be non-null because equalsIgnoreCase is called on it.
     */
    public static Disclosure findDisclosure(String guid) {
        FICustomerDataContainer dataContainer = (FICustomerDataContainer) SessionManager.getInstance().getDataContainer(FICustomerDataContainer.class.getName());
        if (dataContainer != null) {
            List<Disclosure> disclosures = dataContainer.getDisclosures();
            if (disclosures != null && !disclosures.isEmpty()) {
                for (Disclosure d : disclosures) {
                    if (guid.equalsIgnoreCase(d.getType())) {
                        Utils.logMessage("Pulsate:MarketingUtils", "Marketing Disclosure present for GUID: " + guid + " = " + d);
                        return d;
                    }
                }
            }
        }
        Utils.logMessage("Pulsate:MarketingUtils", "No disclosure found for GUID: " + guid);
        return null;
    }


    /**
     * The intent carries only the request id, so the request details reach NetworkService through
     * SessionManager, which is why the type, info object and listener are registered under that id
     * before startService.
     */
    public static void sendDisclosureUpdate(ESignDisclosureInfoObj info, NetworkEventListener listener) {
        // Stopping and then starting resets the session timer before the request goes out.
        SessionTimer.getInstance().stop();
        SessionTimer.getInstance().start();
        SessionManager sessionManager = SessionManager.getInstance();
        sessionManager.setCurrentRequestType(info.getRequestType());
        sessionManager.putInfoObject(info, info.getRequestId());
        sessionManager.addNetworkListener(info.getRequestId(), listener);
        Intent intent = new Intent(Utils.getAppContext(), NetworkService.class);
        intent.putExtra("requestId", info.getRequestId());
        Utils.getAppContext().startService(intent);
        Utils.logMessage("Pulsate:MarketingUtils", "Disclosure update send");
    }

    /**
     * Returns false at once when no notification timestamp is stored. The stored timestamp is
     * never removed here.
     */
    public static boolean shouldDisplayPendingPush(Date expired)
    {
        Utils.logMessage("Pulsate:MarketingUtils","shouldDisplayPendingPushContent() BEGIN - check for LAST_UNATHORIZED_NOTIFICATION_KEY");
        if (!PreferenceUtils.contains("LAST_UNATHORIZED_NOTIFICATION_KEY"))
        {
            Utils.logMessage("Pulsate:MarketingUtils","shouldDisplayPendingPushContent() FAIL");
            return false;
        }

        long lastTimeStamp = PreferenceUtils.getLong("LAST_UNATHORIZED_NOTIFICATION_KEY");
        Utils.logMessage("Pulsate:MarketingUtils","last timestamp: " + lastTimeStamp);

        // The gap from the stored timestamp to expired is truncated to whole seconds: with the
        // timestamp stored at t, an expired time of t+299.5 s gives 299.
        long secondsDifference = TimeUnit.SECONDS.convert(expired.getTime() - lastTimeStamp,TimeUnit.MILLISECONDS);
        Utils.logMessage("Pulsate:MarketingUtils","seconds difference: " + secondsDifference);

        // Gaps of up to 300 s pass, so 299 is true and 301 is false. A negative gap, where expired
        // is before the stored time, also passes.
        if (secondsDifference <= 300L)
        {
            Utils.logMessage("Pulsate:MarketingUtils","displaying old message");
            Utils.logMessage("Pulsate:MarketingUtils","shouldDisplayPendingPushContent() SUCCEED");
            return true;
        }

        Utils.logMessage("Pulsate:MarketingUtils","shouldDisplayPendingPushContent() FAIL");
        return false;
    }

    /**
     * Stores the time of the given date, not the current time, under the key that
     * shouldDisplayPendingPush reads.
     */
    public static void storeUnauthorizedTimestamp(Date expired)
    {
        Utils.logMessage("Pulsate:MarketingUtils","storing last unauthorized timestamp");
        PreferenceUtils.putLong("LAST_UNATHORIZED_NOTIFICATION_KEY",expired.getTime());
    }
}
