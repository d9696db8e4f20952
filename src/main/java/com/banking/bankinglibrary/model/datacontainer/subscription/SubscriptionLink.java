package com.banking.bankinglibrary.model.datacontainer.subscription;

/** A push-alert subscription of the user. */
public class SubscriptionLink {
}
