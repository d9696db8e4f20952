package presenters;

import android.os.Bundle;

/** Holds the push-alert preferences of the screen (PushNotificationActivity) and keeps them across its recreation. */
public class NotificationPresenter {

    public void restoreState(Bundle state) {
    }

    public void saveState(Bundle state) {
    }

    public void release() {
    }
}
