/*
 * Receives analytics events from the Sensibill SDK and turns only a page-load event into the
 * receipts-page-loaded state on the app's tracker. It ignores every other event.
 */
package com.banking.bankinglibrary.activities

import com.banking.bankinglibrary.analytics.IfsAppState
import com.getsensibill.core.analytic.AnalyticsEvent
import com.getsensibill.core.analytic.OnTrackEventListener
import tracking.AnalyticsTracker

class ReceiptsAnalyticsListener : OnTrackEventListener {
    override fun trackEvent(
        analyticsEvent: AnalyticsEvent?,
        properties: Map<String, Any>?,
        metadata: Map<String, Any>?
    ) {
        // A null event gives a null name, and String?.equals on null with "load" returns false, so
        // nothing is tracked. The match ignores case, so "LOAD" also counts.
        if (analyticsEvent?.eventName.equals("load", ignoreCase = true)) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_RECEIPTS_PAGE_LOADED)
        }
    }

    override fun onDestroy() {
        //Do nothing
    }
}
