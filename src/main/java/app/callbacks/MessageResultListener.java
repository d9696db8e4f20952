/*
 * Receives a result Message with its data key, a bare result code, or a plain Message.
 */
package app.callbacks;

import android.os.Message;

public interface MessageResultListener {
  void onMessageReceived(String dataKey, Message resultMessage);
  void onCode(int resultCode);
  void onMessage(Message message);
}
