package com.getsensibill.core.analytic;

import java.util.Map;

/** Stand-in (see SensibillSDK): the app's analytics, told of the SDK's events. */
public interface OnTrackEventListener {
    void trackEvent(AnalyticsEvent event, Map<String, Object> properties, Map<String, Object> metadata);

    void onDestroy();
}
