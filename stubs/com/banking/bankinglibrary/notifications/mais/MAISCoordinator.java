package com.banking.bankinglibrary.notifications.mais;

/**
 * Stand-in for the maker's MAIS messaging coordinator, which is not in the repository. Only what
 * the app calls: shutdown() at logout. Nothing here starts the coordinator, so there is nothing to
 * stop.
 */
public final class MAISCoordinator {

    private MAISCoordinator() {
    }

    public static void shutdown() {
    }
}
