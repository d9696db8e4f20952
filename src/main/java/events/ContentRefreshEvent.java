package events;

/**
 * Asks the screens showing quick-balance content to refresh it.
 */
public class ContentRefreshEvent {
}
