package com.banking.bankinglibrary.utils;

import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscriptions;
import com.banking.core.models.response.SubscriptionModel;

import app.configuration.ConfigRegistry;
import app.session.SessionManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Transfer rules that come from the user's configuration. */
public final class TransferUtils {

    private TransferUtils() {
    }

    /** Whether the user's configuration lets recurring transfers be edited. */
    public static boolean isRecurringTransferEditable() {
        UserConfigurationDataContainer user = ConfigRegistry.get(UserConfigurationDataContainer.class);
        return user != null && user.isEditRecurringTransferEnabled();
    }

    /** The kinds of scheduled transfer. */
    public enum ScheduleTransferType {
        ACTIVE
    }

    /** Whether the user's configuration offers scheduled transfers. */
    public static boolean isScheduledTransferEnabled() {
        UserConfigurationDataContainer user = ConfigRegistry.get(UserConfigurationDataContainer.class);
        return user != null && user.isScheduledTransferEnabled();
    }

    /** The scheduled transfers the session holds, or null before they are loaded. */
    public static Subscriptions getCachedSubscriptions() {
        return (Subscriptions) SessionManager.getInstance().getDataContainer(Subscriptions.class.getName());
    }

    public static boolean hasCachedSubscriptions() {
        return getCachedSubscriptions() != null;
    }

    /** Forgets the loaded scheduled transfers, so they are loaded again. */
    public static void invalidateCache() {
        SessionManager.getInstance().removeDataContainer(Subscriptions.class.getName());
    }

    /** Drops the scheduled transfer with this id from those the session holds. */
    public static void clearCachedSubscription(String subscriptionId) {
        Subscriptions cached = getCachedSubscriptions();
        if (cached != null) {
            cached.getSubscriptions().removeIf(s -> s.getSubscriptionId().equals(subscriptionId));
        }
    }

    public static Subscriptions toSubscriptions(List<SubscriptionModel> models) {
        List<Subscription> list = new ArrayList<>();
        for (SubscriptionModel m : models) {
            list.add(new Subscription(m.getSubscriptionId(), m.getFromAccountId(), m.getToAccountId(), m.getAmount(),
                    m.getFrequency(), m.getSubscriptionActions() != null ? m.getSubscriptionActions() : new ArrayList<>()));
        }
        return new Subscriptions(list);
    }

    /** Orders scheduled transfers by their source account, then their id. */
    public static class SubscriptionComparator implements Comparator<Subscription> {
        @Override
        public int compare(Subscription a, Subscription b) {
            int byAccount = String.valueOf(a.getFromAccountId()).compareTo(String.valueOf(b.getFromAccountId()));
            return byAccount != 0 ? byAccount : String.valueOf(a.getSubscriptionId()).compareTo(String.valueOf(b.getSubscriptionId()));
        }
    }
}
