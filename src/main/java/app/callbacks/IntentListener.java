/*
 * Hands an Android Intent to whoever implements it.
 */
package app.callbacks;

import android.content.Intent;

public interface IntentListener {
    void onIntent(Intent intent);
}
