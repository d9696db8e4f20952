package com.banking.bankinglibrary.model.datacontainer.subscription;

/** The kind of event that a push-alert subscription watches. */
public enum EventTypeEnum {
}
