/*
 * Checks the lines AnalyticsTracker logs through AppLog. An event line carries its name, its
 * parameters, the last tracked state and the session. A logout line names the account, which is
 * the user on that line, and the next event shows user=null.
 */
package tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import logging.AppLog;

public class AnalyticsTrackerTest {

    /**
     * This list is static and never cleared, so it keeps every message logged since the class
     * loaded. Tests read only the newest entry, so earlier messages don't matter.
     */
    private static final List<String> logged = new ArrayList<>();

    static {
        AppLog.plant(new AppLog.Tree() {
            @Override
            public void log(int priority, String tag, String message, Throwable t) {
                logged.add(message);
            }
        });
    }

    private static String last() {
        // Throws IndexOutOfBoundsException if nothing has been logged yet.
        return logged.get(logged.size() - 1);
    }

    @Test
    public void eventIsRecordedWithItsParametersStateAndSession() {
        AnalyticsTracker.updatePendingUrl("session-1");
        AnalyticsTracker.trackState(IfsAppState.LOGIN);
        Hashtable<String, Object> data = new Hashtable<>();
        // The map has a single entry, so its text in the log is fixed as {key=value}.
        data.put("[com.android.vending]", "com.other.store");

        AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_INSTALLER_INFO, data);

        assertTrue(last(), last().startsWith(
                "analytics event TRACK_INSTALLER_INFO {[com.android.vending]=com.other.store} state=LOGIN "));
        assertTrue(last(), last().contains(" session=session-1 "));
    }

    @Test
    public void selectedAccountIsTheUserUntilLogout() {
        AccountTracker.setAccountId("acct-9");
        AnalyticsTracker.trackLogout("acct-9");
        assertTrue(last(), last().startsWith("analytics logout acct-9 {} "));
        assertTrue(last(), last().contains(" user=acct-9 "));

        AnalyticsTracker.trackEvent(IfsAppEvent.CALL);
        assertEquals(true, last().contains(" user=null "));
    }
}
