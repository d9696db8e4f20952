package callsign

/** Stand-in for the CallSign SDK's session, which no registry serves: it keeps the token of the transfer being made. */
class CallSignSession {
    var token: String? = null
}
