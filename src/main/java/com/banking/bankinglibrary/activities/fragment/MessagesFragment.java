/*
 * Lists the titles of the session's messages from every MessageLocation. The ids of tapped
 * messages are kept in a static set shared by all instances for the life of the process. A tap
 * records the id, then recounts the unread messages onto both the MESSAGES and BMA_MESSAGES
 * navigation items. Only after that does it pass the title and text to the listener, if one is
 * set.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IfsFragmentController;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.datacontainer.MessageDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MessagesDataContainer;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.MessageLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.callbacks.ConfirmListener;
import app.session.SessionManager;

/**
 * The notification centre: the bank's messages for the customer, by title. Tapping one has the
 * host show it (ConfirmListener.onConfirm with its title and text) and counts it as read; the
 * Messages tab's badge shows how many are unread.
 */
public class MessagesFragment extends IfsFragmentController {

    /**
     * Static, so read state outlives any one fragment and the static refreshUnreadCount can read
     * it. Nothing here removes ids, and ids of messages no longer in the session do not change the
     * count.
     */
    private static final Set<Integer> readMessageIds = new HashSet<>();
    private ConfirmListener listener;

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /** Puts the number of unread messages on the Messages tab's badge. */
    public static void refreshUnreadCount() {
        // Counts only messages in the session now. For example, five messages with two of their
        // ids in the set give 3, and no container gives 0.
        int unread = 0;
        for (MessageDataContainer message : getMessages()) {
            if (!readMessageIds.contains(message.getMessageId())) {
                unread++;
            }
        }
        for (StaticNavigationItem tab : new StaticNavigationItem[]{StaticNavigationItem.MESSAGES, StaticNavigationItem.BMA_MESSAGES}) {
            Item item = NavigationManager.INSTANCE.findItem(tab.getId());
            // A tab that the current navigation does not contain is skipped, so a setup with only
            // one of the two tabs still gets its badge.
            if (item != null) {
                item.setNotificationCounter(unread);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.messages_list_layout, container, false);
        List<MessageDataContainer> messages = getMessages();
        List<String> titles = new ArrayList<>();
        for (MessageDataContainer message : messages) {
            titles.add(message.getTitle());
        }
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Indexes the list captured when the view was made, so the position matches the
            // adapter's titles even if the session container changes afterwards.
            MessageDataContainer message = messages.get(position);
            readMessageIds.add(message.getMessageId());
            refreshUnreadCount();
            if (listener != null) {
                listener.onConfirm(message.getTitle(), message.getText());
            }
        });
        return list;
    }

    private static List<MessageDataContainer> getMessages() {
        MessagesDataContainer container = (MessagesDataContainer) SessionManager.getInstance()
                .getDataContainer(MessagesDataContainer.class.getName());
        // With no container the result is an empty list: the screen shows no rows and the badge
        // count is 0 instead of throwing.
        return container != null ? container.getMessagesByLocations(MessageLocation.values())
                : Collections.<MessageDataContainer>emptyList();
    }
}
