/*
 * A NetworkEventListener that also receives a long timestamp.
 */
package app.callbacks;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;

public interface TimestampListener extends NetworkEventListener {
    void onTimestamp(long timestamp);
}
