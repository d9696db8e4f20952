package events;

/**
 * A navigation target kept sticky until the accounts screen can open it.
 */
public class PendingNavigationEvent {

    private String target;

    public String getTarget() {
        return target;
    }
}
