package events;

/**
 * The accounts item was selected again while showing.
 */
public class AccountItemReselectedEvent {
}
