package tracking;

import logging.AppLog;

/** Notes in the app log the trace id a request (e.g. the logout) was given. */
public final class RequestTracker {

    private RequestTracker() {
    }

    public static void record(String requestId) {
        AppLog.INSTANCE.log("request %s", requestId);
    }
}
