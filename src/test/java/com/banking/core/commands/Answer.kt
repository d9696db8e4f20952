/*
 * Holds the one result of a command's listener: ok stores a model, fail stores an error, and
 * either of them sets done. await runs the main looper's queued tasks in a loop, because that is
 * where the callbacks are delivered, and it stops when done is set or after five seconds. It then
 * asserts that done was set and returns itself, so callers can chain .value or .error.
 */
package com.banking.core.commands

import android.os.Looper
import com.banking.core.models.response.ErrorResponse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Collects a command's answer, which arrives on the main looper. */
class Answer<T> {
    /**
     * Stays null both before an answer and when the callback passes null; only done tells these
     * apart.
     */
    var value: T? = null
    var error: ErrorResponse? = null
    private var done = false

    fun ok(model: T?) {
        value = model
        done = true
    }

    fun fail(errorResponse: ErrorResponse?) {
        error = errorResponse
        done = true
    }

    fun await(): Answer<T> {
        // The deadline is 5000 ms from the call.
        val end = System.currentTimeMillis() + 5000
        while (!done && System.currentTimeMillis() < end) {
            // Running the queued main-looper tasks is what delivers the callback, and the 5 ms
            // sleep leaves time for the background request to finish.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // When the deadline passes without an answer the test fails here with this message.
        assertTrue("the command answered", done)
        return this
    }
}
