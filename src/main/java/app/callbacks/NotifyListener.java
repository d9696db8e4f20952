/*
 * A single callback that passes an Android Message to whoever implements it.
 */
package app.callbacks;

import android.os.Message;

public interface NotifyListener {
    void onNotify(Message message);
}
