/*
 * Lazily builds the one PromptTracker over the private prompt_tracker preferences file;
 * synchronized so concurrent first calls share it.
 */
package prompt;

import android.content.Context;

import security.DeviceInfo;

/** The app's one PromptTracker, kept in the app's preferences. */
public final class PromptTrackerProvider {

    private static PromptTracker tracker;

    private PromptTrackerProvider() {
    }

    public static synchronized PromptTracker get() {
        if (tracker == null) {
            // DeviceInfo's app context must be set before the first call.
            tracker = new PromptTracker(DeviceInfo.getAppContext()
                    .getSharedPreferences("prompt_tracker", Context.MODE_PRIVATE));
        }
        return tracker;
    }
}
