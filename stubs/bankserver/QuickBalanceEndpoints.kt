package bankserver

/**
 * Quick balance requests of the bank server stand-in: with a device's quick balance token
 * (BankState.qbTokens) as "Authorization: Bearer <token>", the balances of the user's accounts
 * and an account's transactions, as JSON arrays. The FI configuration points the app's gateway here.
 */
internal fun BankServer.quickBalanceEndpoints() {
    state.fiConfiguration["apigeeConfiguration"] = mapOf("useDynamicUrl" to true, "url" to url.removeSuffix("/"), "context" to "")
    fun user(call: BankServer.Call) = state.users[state.qbTokens[call.auth?.removePrefix("Bearer ")]]
        ?: throw BankServer.Refusal(403, "Quick balance is not on for this device")
    route("GET", "/v1/fis/{fiId}/quickbalance/{enabledId}/accounts", open = true) { call ->
        user(call).accounts.values.filter { !it.external && !it.hidden }
            .map { mapOf("id" to it.id, "name" to it.name, "balance" to it.balance.toPlainString(), "category" to "DEPOSIT") }
    }
    route("GET", "/v1/fis/{fiId}/quickbalance/{enabledId}/accounts/{accountId}/transactions", open = true) { call ->
        val account = user(call).accounts[call.params["accountId"]] ?: throw BankServer.Refusal(404, "No such account")
        account.transactions.sortedByDescending { it.date }
            .map { mapOf("date" to it.date.toString(), "description" to it.description, "amount" to it.amount.toPlainString()) }
    }
}
