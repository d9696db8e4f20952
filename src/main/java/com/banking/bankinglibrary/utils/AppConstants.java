package com.banking.bankinglibrary.utils;

/**
 * App-wide constants: the fixed ids under which listeners register with SessionManager, and the
 * app types that name the client in the user agent.
 */
public final class AppConstants {

    /**
     * Fixed listener ids. Request ids of info objects are never negative (and -1 is never
     * registered), so these cannot clash with them.
     */
    public static final long NETWORK_LISTENER_ID = -2L;

    /**
     * The splash screen registers under this id for the result of the unsecured configuration
     * request, and PreLoginConfigWorker looks the listener up under it.
     */
    public static final long UNSECURE_CONFIG_LISTENER_ID = -3L;
    public static final long NON_SECURE_CONFIG_REQUEST_ID = UNSECURE_CONFIG_LISTENER_ID;

    private AppConstants() {
    }

    /**
     * The kind of client a request comes from; the label is appended to the app name in the
     * user agent (e.g. "Banking WEAR").
     */
    public enum AppType {
        MOBILE("MOBILE"),
        WEAR("WEAR"),
        WIDGET("WIDGET");

        private final String label;

        AppType(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * How a scheduled transfer is shown: its details, or as expired.
     */
    public enum SRTScreenMode {
        DETAILS,
        EXPIRED
    }
}
