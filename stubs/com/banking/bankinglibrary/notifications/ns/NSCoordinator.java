package com.banking.bankinglibrary.notifications.ns;

/**
 * Stand-in for the maker's notification-service (NS) coordinator, which is not in the repository.
 * Only what the app calls: shutdown() at logout. Nothing here starts the coordinator, so there is
 * nothing to stop.
 */
public final class NSCoordinator {

    private NSCoordinator() {
    }

    public static void shutdown() {
    }
}
