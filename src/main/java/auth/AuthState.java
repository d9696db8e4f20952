package auth;

/**
 * Whether a user is signed in, and who. Cleared at logout.
 */
public final class AuthState {

    private static volatile boolean authenticated;
    private static volatile String currentUser;

    private AuthState() {
    }

    public static void setAuthenticated(boolean value) {
        authenticated = value;
    }

    public static void setCurrentUser(String user) {
        currentUser = user;
    }
}
