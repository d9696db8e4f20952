package com.banking.bankinglibrary.model.datacontainer;

/** One message of the bank for the customer, shown at a place of the accounts screen. */
public class MessageDataContainer {
    private int messageId;
    private String location;
    private String title;
    private String text;
    private String imageUrl;

    public int getMessageId() {
        return messageId;
    }

    /** A MessageLocation name. */
    public String getLocation() {
        return location;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
