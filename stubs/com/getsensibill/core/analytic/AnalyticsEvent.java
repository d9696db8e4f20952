package com.getsensibill.core.analytic;

/** Stand-in (see SensibillSDK): an event the SDK reports to the app's analytics. */
public class AnalyticsEvent {
    private final String eventName;

    public AnalyticsEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
