/*
 * Receives a PendingIntent through onAlarm, plus load, error code-and-message, and
 * notice-with-action-code callbacks.
 */
package app.callbacks;

import android.app.PendingIntent;

public interface PendingIntentListener {
    void onAlarm(PendingIntent pendingIntent);

    void onLoad();
    void onError(String errorCode, String errorMessage);
    void onNotice(String notice, String actionCode);
}
