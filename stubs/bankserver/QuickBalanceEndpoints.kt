package bankserver

/**
 * Quick balance requests of the bank server stand-in: with a device's quick balance token
 * (BankState.qbTokens) as "Authorization: Bearer <token>", the balances of the user's accounts
 * and an account's transactions, as JSON arrays, in the order the user saved (PUT sortOrder). A
 * device's token request for an enabled id (the customer's id) gives it a new token. The FI
 * configuration points the app's gateway here.
 */
internal fun BankServer.quickBalanceEndpoints() {
    state.fiConfiguration["apigeeConfiguration"] = mapOf("useDynamicUrl" to true, "url" to url.removeSuffix("/"), "context" to "")
    fun user(call: BankServer.Call) = state.users[state.qbTokens[call.auth?.removePrefix("Bearer ")]]
        ?: throw BankServer.Refusal(403, "Quick balance is not on for this device")
    route("GET", "/v1/fis/{fiId}/quickbalance/{enabledId}/accounts", open = true) { call ->
        val user = user(call)
        val order = state.qbOrders[user.id].orEmpty()
        user.accounts.values.filter { !it.external && !it.hidden }.sortedBy { order.indexOf(it.id).let { i -> if (i < 0) order.size else i } }
            .map { mapOf("id" to it.id, "name" to it.name, "balance" to it.balance.toPlainString(), "category" to "DEPOSIT") }
    }
    route("GET", "/v1/fis/{fiId}/quickbalance/{enabledId}/accounts/{accountId}/transactions", open = true) { call ->
        val account = user(call).accounts[call.params["accountId"]] ?: throw BankServer.Refusal(404, "No such account")
        account.transactions.sortedByDescending { it.date }
            .map { mapOf("date" to it.date.toString(), "description" to it.description, "amount" to it.amount.toPlainString()) }
    }
    route("POST", "/oauth2/v1/token", open = true) { call ->
        val user = state.users[call.json().get("enabledId")?.takeIf { !it.isJsonNull }?.asString]
            ?: throw BankServer.Refusal(403, "Unknown customer")
        java.util.UUID.randomUUID().toString().also { state.qbTokens[it] = user.id }.let { mapOf("access_token" to it) }
    }
    route("PUT", "/v1/fis/{fiId}/quickbalance/{enabledId}/accounts/sortOrder", open = true) { call ->
        state.qbOrders[user(call).id] = call.json().getAsJsonArray("accounts").map { it.asString }
        mapOf("status" to "OK")
    }
}
