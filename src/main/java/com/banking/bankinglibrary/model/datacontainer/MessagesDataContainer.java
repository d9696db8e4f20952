package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.utils.MessageLocation;

import java.util.ArrayList;
import java.util.List;

/** The bank's messages for the customer, each for a place of the accounts screen. */
public class MessagesDataContainer extends BaseDataContainer {
    private List<MessageDataContainer> messages = new ArrayList<>();

    /** The messages for these places, in the order of the places given. */
    public List<MessageDataContainer> getMessagesByLocations(MessageLocation... locations) {
        List<MessageDataContainer> found = new ArrayList<>();
        for (MessageLocation location : locations) {
            for (MessageDataContainer message : messages) {
                if (location.name().equals(message.getLocation())) {
                    found.add(message);
                }
            }
        }
        return found;
    }

    /** The first message for the place, or null. */
    public MessageDataContainer getMessageForSingleLocation(MessageLocation location) {
        List<MessageDataContainer> found = getMessagesByLocations(location);
        return found.isEmpty() ? null : found.get(0);
    }
}
