/*
 * Forwards to Android's Log only the messages containing the Callsign SDK initialization text and
 * drops the rest.
 */
package app.lifecycle

import android.util.Log
import logging.AppLog

class CallsignLogTree : AppLog.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (message.contains("Callsign SDK initialization")) {
            Log.println(priority, tag, message)
        }
    }
}
