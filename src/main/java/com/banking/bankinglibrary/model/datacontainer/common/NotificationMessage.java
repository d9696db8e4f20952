package com.banking.bankinglibrary.model.datacontainer.common;

/** A message of the user's notification list. */
public class NotificationMessage {
}
