/*
 * Delivers a list of NotificationMessage items, signals an empty result, and reports an opened
 * link with its title.
 */
package app.callbacks;

import com.banking.bankinglibrary.model.datacontainer.common.NotificationMessage;

import java.util.List;

public interface NotificationListener {
    void onLinkOpened(String link, String title);
    void onNotifications(List<NotificationMessage> messages);
    void onEmpty();
}
