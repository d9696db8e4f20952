package events;

/** Answer of BankApi.getScheduledTransfers (the delete of a scheduled transfer); it carries no data. */
public class FeatureEvent {
}
