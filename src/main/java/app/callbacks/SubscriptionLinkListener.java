/*
 * Notifies whoever implements it of link, unlink, delete and change events, each carrying the
 * affected SubscriptionLink.
 */
package app.callbacks;

import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;

public interface SubscriptionLinkListener {
    void onUnlink(SubscriptionLink link);

    void onLink(SubscriptionLink link);

    void onDelete(SubscriptionLink link);

    void onSubscriptionChanged(SubscriptionLink link);
}
