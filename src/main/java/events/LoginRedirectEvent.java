package events;

/**
 * Carries a push notification's actions through login, to be opened after it.
 */
public class LoginRedirectEvent {

    private final String actions;

    public LoginRedirectEvent(String actions) {
        this.actions = actions;
    }
}
