/*
 * Wraps one Subscription as a row of the scheduled transfers list. The row's id, type and text are
 * all read from the subscription, while the remove flag lives in SubscriptionViewModel.
 */
package com.banking.bankinglibrary.viewmodel;

import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;

/** A scheduled transfer in the list; the detail screens get it as an extra. */
public class ScheduledTransferViewModel extends SubscriptionViewModel {
    private final Subscription subscription;

    public ScheduledTransferViewModel(Subscription subscription) {
        this.subscription = subscription;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    @Override
    public String getId() {
        return subscription.getSubscriptionId();
    }

    @Override
    public int getType() {
        // Every row built here reports the ACTIVE type as its ordinal, whatever the subscription
        // holds.
        return TransferUtils.ScheduleTransferType.ACTIVE.ordinal();
    }

    @Override
    public String getText() {
        // The text is the formatted amount, the source id, an arrow, the destination id and the
        // frequency, joined by spaces.
        return Utils.formatCurrency(subscription.getAmount()) + " " + subscription.getFromAccountId() + " \u2192 "
                + subscription.getToAccountId() + " " + subscription.getFrequency();
    }
}
