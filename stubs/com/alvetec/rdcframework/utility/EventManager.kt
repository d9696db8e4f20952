package com.alvetec.rdcframework.utility

import android.util.Log

/**
 * Stand-in for the Alvetec remote-deposit framework's user-event log (the vendor's, in no file and
 * served by no registry): only what RegistrationActivity calls. It keeps the events in order and
 * writes them to the device log.
 */
object EventManager {
    enum class RDCUserEvents { viewTermsAccept, viewTermsDecline }

    val events = mutableListOf<RDCUserEvents>()

    fun log(event: RDCUserEvents) {
        events.add(event)
        Log.i("RdcEvent", event.name)
    }
}
