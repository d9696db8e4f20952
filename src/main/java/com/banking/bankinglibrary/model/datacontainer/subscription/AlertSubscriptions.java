package com.banking.bankinglibrary.model.datacontainer.subscription;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.List;

/** The user's push-alert subscriptions as the bank answers them (request 1130). */
public class AlertSubscriptions extends BaseDataContainer {
    public List<Alert> alerts;

    /** One alert: its event on an account, whether it is on, and the amount that sets it off. */
    public static class Alert {
        public String eventType;
        public String accountId;
        public boolean active;
        public String threshold;
    }
}
