package tracking;

import android.app.Activity;
import android.content.Context;

import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppSection;
import com.banking.bankinglibrary.analytics.IfsAppState;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import logging.AppLog;

/**
 * The app's analytics. No analytics service is attached, so each record goes to the app log,
 * tagged with the current state, section, session, user and account mode:
 * {@code analytics event CALL {} state=LOGIN section=null session=s1 user=null multiAccount=false}.
 */
public final class AnalyticsTracker {

    private static Context context;
    private static String state;
    private static String section;
    private static String sessionId;
    private static String userId;
    private static boolean multiAccountMode;

    private AnalyticsTracker() {
    }

    public static void setContext(Context context) {
        AnalyticsTracker.context = context == null ? null : context.getApplicationContext();
    }

    /** Records the screen the activity shows. */
    public static void track(Activity activity) {
        record("screen", activity.getClass().getSimpleName(), null);
    }

    /** The state becomes current, so later events carry it. */
    public static void trackState(IfsAppState appState) {
        trackState(appState, null);
    }

    public static void trackState(IfsAppState appState, Map<String, ?> data) {
        state = appState.name();
        record("state", state, data);
    }

    public static void trackSection(IfsAppSection appSection) {
        section = appSection.name();
        record("section", section, null);
    }

    public static void trackEvent(IfsAppEvent event) {
        trackEvent(event, null);
    }

    public static void trackEvent(IfsAppEvent event, Map<String, ?> data) {
        record("event", event.name(), data);
    }

    /** Records the logout of the account; the user is then no longer known. */
    public static void trackLogout(String accountId) {
        record("logout", accountId, null);
        userId = null;
    }

    /** The pending URL is the session id the server gave this login. */
    public static void updatePendingUrl(String pendingUrl) {
        sessionId = pendingUrl;
    }

    public static void updateMultiAccountMode(boolean multiAccount) {
        multiAccountMode = multiAccount;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    private static void record(String kind, String name, Map<String, ?> data) {
        Map<String, ?> params = data == null ? Collections.emptyMap() : new TreeMap<>(data);
        AppLog.info("analytics " + kind + " " + name + " " + params + " state=" + state
                + " section=" + section + " session=" + sessionId + " user=" + userId
                + " multiAccount=" + multiAccountMode);
    }
}
