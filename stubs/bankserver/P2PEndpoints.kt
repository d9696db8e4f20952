package bankserver

/**
 * The P2P (Send Money) requests of the bank server stand-in, legacy JSON POSTs: the user's P2P
 * data (enrolment, the support number, the pending payments) and a pending payment's cancellation.
 */
internal fun BankServer.p2pEndpoints() {
    route("POST", "/legacy/p2p") { call ->
        val user = call.user
        mapOf("registered" to (user.id in state.p2pEnrolled), "phoneNumber" to (state.fiConfiguration["fi"] as Map<*, *>).let { (it["phone"] as Map<*, *>)["phoneNumber"] },
            "payments" to state.p2pPayments[user.id].orEmpty().map { mapOf("paymentId" to it.id, "firstName" to it.firstName, "lastName" to it.lastName,
                "token" to it.token, "amount" to it.amount.toPlainString(), "fromAccount" to it.from.name, "displayAccountNumber" to "x" + it.from.id.takeLast(4),
                "deliverySpeed" to "3 business days", "status" to "PENDING") })
    }
    route("POST", "/legacy/p2pCancelPayment") { call ->
        val id = call.json().get("paymentId")?.asString
        if (state.p2pPayments[call.user.id]?.removeIf { it.id == id } != true) throw BankServer.Refusal(404, "No such payment")
        emptyMap<String, Any>()
    }
}
