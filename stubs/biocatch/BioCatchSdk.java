package biocatch;

import android.app.Activity;
import android.app.Application;

/**
 * Stand-in for the BioCatch behavioural-biometrics SDK, which no public registry serves. It
 * sends nothing; it only keeps the session it was started with and whether monitoring is on.
 */
public final class BioCatchSdk {

    private static String customerSessionId;
    private static boolean monitoring;

    private BioCatchSdk() {
    }

    public static synchronized void start(String wupUrl, String vendorId, Application application,
                                          String sessionId, Activity activity) {
        customerSessionId = sessionId;
        monitoring = true;
    }

    public static synchronized void enableMonitoring() {
        monitoring = customerSessionId != null;
    }

    public static synchronized void disableMonitoring() {
        monitoring = false;
    }
}
