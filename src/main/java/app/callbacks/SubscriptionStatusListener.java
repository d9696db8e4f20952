/*
 * Signals a start and delivers a SubscriptionLink to whoever implements it.
 */
package app.callbacks;

import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;

public interface SubscriptionStatusListener {
    void onStart();

    void onSubscriptionLink(SubscriptionLink link);
}
