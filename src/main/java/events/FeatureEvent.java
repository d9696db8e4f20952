package events;

/** Answer of BankApi.deleteScheduledTransfer (the delete of a scheduled transfer); it carries no data. */
public class FeatureEvent {
}
