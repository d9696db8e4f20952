package bankserver

/**
 * The recipient requests of the bank server stand-in: a recipient at the bank by its id
 * (the add-recipient page is the bank's and adds it to BankState.User.recipients; the app then asks
 * for it here).
 */
internal fun BankServer.recipientEndpoints() {
    route("GET", "/v1/epoxy/recipient") { call ->
        val recipient = call.user.recipients[call.query["recipientId"]] ?: throw BankServer.Refusal(404, "No such recipient")
        mapOf("recipientId" to recipient.id, "recipientAccountNumber" to recipient.accountNumber,
            "recipientNickname" to recipient.nickname, "recipientLastname" to recipient.lastname)
    }
}
