/*
 * Receives actions on SubscriptionLink objects, the selection of a link by its uuid string, and an
 * event type change with its value. It also has several callbacks without payload, such as retry,
 * refresh and close, for the screen that handles subscriptions.
 */
package app.callbacks;

import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;

public interface SubscriptionActionListener {
    void onSubscribe(SubscriptionLink link);

    void onRefresh();

    void onUnsubscribe(SubscriptionLink link);

    void onDismiss();

    void onCancel();

    void onEdit(SubscriptionLink link);

    void onLinkSelected(String uuid);

    void onRetry();

    void onEventTypeChanged(EventTypeEnum option, String eventValue);

    void onClose();

    void onDone();
}
