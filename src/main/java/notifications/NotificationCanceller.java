/*
 * Cancels one of the app's notifications by id through the system NotificationManager, looked up
 * from the application context.
 */
package notifications;

import android.app.NotificationManager;
import android.content.Context;

/** Takes the app's notifications off the status bar. */
public final class NotificationCanceller {

    private final NotificationManager manager;

    private NotificationCanceller(Context context) {
        manager = context.getSystemService(NotificationManager.class);
    }

    public static NotificationCanceller getInstance(Context context) {
        // No instance is cached: every call builds a new canceller.
        return new NotificationCanceller(context.getApplicationContext());
    }

    public void cancel(int id) {
        manager.cancel(id);
    }
}
