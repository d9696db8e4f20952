/*
 * Lifecycle for a run of Messages: prepare (a no-op by default), begin, each message, and end.
 */
package app.callbacks;

import android.os.Message;

public interface MessageDispatchListener {
    default void onPrepare() { ; }
    void onBegin();
    void onMessage(Message message);
    void onEnd();
}
