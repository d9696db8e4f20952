/*
 * Counts live activities through the application lifecycle callbacks and, when the count drops
 * back to zero and Primer is enabled, calls Primer.onAllActivitiesDestroyed. Creation also hides
 * the action bar for activities in the partner UI package. The started, resumed, paused, stopped
 * and save-state callbacks do nothing.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.atomic.AtomicInteger
import primer.Primer

class ActivityLifecycleTracker(private val application: Application) :
  Application.ActivityLifecycleCallbacks {
  private val activityCount = AtomicInteger(0)

  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    // Partner UI screens are shown without the action bar.
    if (activity.javaClass.name.contains("me.greenlight.partner.ui")) {
      activity.actionBar?.hide()
    }
    activityCount.incrementAndGet()
  }

  override fun onActivityStarted(activity: Activity) { }
  override fun onActivityResumed(activity: Activity) { }
  override fun onActivityPaused(activity: Activity) { }
  override fun onActivityStopped(activity: Activity) { }
  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) { }

  override fun onActivityDestroyed(activity: Activity) {
    // This fires on every return to zero, so a later create followed by a destroy triggers it
    // again.
    if (activityCount.decrementAndGet() == 0 && Primer.isEnabled()) {
      Primer.onAllActivitiesDestroyed(application)
    }
  }
}
