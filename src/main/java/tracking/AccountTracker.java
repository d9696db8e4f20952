package tracking;

/**
 * Keeps analytics on the selected account: the selected account id is the user analytics reports.
 */
public final class AccountTracker {

    private AccountTracker() {
    }

    public static void setAccountId(String accountId) {
        AnalyticsTracker.setUserId(accountId);
    }
}
