package events;

/**
 * The answer to a scheduled-transfer delete; the server sends no fields the app reads.
 */
public class FeatureEvent {
}
