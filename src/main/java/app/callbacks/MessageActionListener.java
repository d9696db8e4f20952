/*
 * Reacts to a reply carried in an Android Message, plus bare acknowledge and reset signals.
 */
package app.callbacks;

import android.os.Message;

public interface MessageActionListener {
    void onReply(Message message);

    void onAck();

    void onReset();
}
