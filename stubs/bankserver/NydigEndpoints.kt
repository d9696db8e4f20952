package bankserver

/**
 * Crypto (NYDIG) of the bank server stand-in: the registration's and the trade screen's widget
 * configurations, the caller's eligibility to register (not in a state NYDIG may not serve) and
 * standing to trade (wallet address, a checking account of the bank to fund trades, buying and
 * selling allowed), the caller's crypto user (404 when there is none; a POST creates it for an
 * eligible caller) and crypto transactions.
 */
internal fun BankServer.nydigEndpoints() {
    fun userModel(call: BankServer.Call, crypto: BankState.CryptoUser) = mapOf("id" to crypto.id,
        "institutionUserId" to call.user.id, "institutionId" to call.user.fiId, "legalName" to call.user.id,
        "preferredName" to call.user.id, "address" to mapOf("state" to "CA", "country" to "US"),
        "accounts" to listOf(mapOf("id" to "${crypto.id}-BTC", "currency" to "BTC", "balance" to crypto.btc.toPlainString())),
        "email" to "${call.user.id}@bank.example", "phone" to "5555550100")
    route("GET", "/v1/nydig/registration") { call ->
        mapOf("regWidgetConfigs" to mapOf("title" to "Bitcoin", "disallowedStateText" to "Bitcoin is not available in your state."),
            "userRegConfigs" to mapOf("isRegistrationEligible" to (call.user.id !in state.cryptoDisallowed)),
            "agreements" to mapOf("termsUrl" to "https://bank.example/nydig/terms"))
    }
    route("GET", "/v1/nydig/users/me") { call ->
        userModel(call, state.cryptoUsers[call.user.id] ?: throw BankServer.Refusal(404, "No crypto user"))
    }
    route("POST", "/v1/nydig/users") { call ->
        if (call.user.id in state.cryptoDisallowed) throw BankServer.Refusal(403, "Bitcoin is not available in your state.")
        if (call.user.id in state.cryptoUsers) throw BankServer.Refusal(409, "You already have a bitcoin account.")
        val crypto = BankState.CryptoUser("NYDIG-${state.cryptoUsers.size + 1}", call.user.id, java.math.BigDecimal("0.00000000"))
        state.cryptoUsers[call.user.id] = crypto
        userModel(call, crypto)
    }
    route("GET", "/v1/nydig/trade") { _ ->
        mapOf("tradeWidgetConfigs" to mapOf(
            "invalidAddressText" to "We need a valid address on file before you can trade bitcoin.",
            "invalidAccountText" to "You need a checking account with us to trade bitcoin.",
            "invalidSellText" to "Selling bitcoin is not available for your account.",
            "invalidBuyText" to "Buying bitcoin is not available for your account.",
            "invalidBuySellText" to "Trading bitcoin is not available for your account.",
            "nydigModalTitle" to "You are trading with NYDIG",
            "nydigModalText" to "Bitcoin services are provided by NYDIG, not by the bank. Bitcoin is not FDIC insured.",
            "actionRestrictedButtonText" to "OK"),
            "featureConfigs" to mapOf("isNydigSpeedbumpEnabled" to state.cryptoSpeedbump))
    }
    route("GET", "/v1/nydig/users/me/trade-configs") { call ->
        if (call.user.id !in state.cryptoUsers) throw BankServer.Refusal(404, "No crypto user")
        val standing = state.cryptoStandings.getOrPut(call.user.id) { BankState.CryptoStanding() }
        val checking = call.user.accounts.values.filter { !it.external && it.name.contains("Checking") }
        mapOf("userTradeConfigs" to mapOf("isBuyEligible" to standing.buy, "isSellEligible" to standing.sell,
            "hasValidAddress" to standing.validAddress, "hasValidCheckingAccount" to checking.isNotEmpty(),
            "checkingAccounts" to checking.map { mapOf("accountName" to it.name, "accountNumber" to it.id) }))
    }
    route("GET", "/v1/nydig/users/me/transactions") { call ->
        if (call.user.id !in state.cryptoUsers) throw BankServer.Refusal(404, "No crypto user")
        mapOf("transactions" to state.cryptoTransactions[call.user.id].orEmpty().map {
            mapOf("id" to it.id, "type" to it.type, "btcAmount" to it.btc.toPlainString(), "usdAmount" to it.usd.toPlainString(), "date" to it.date.toString())
        })
    }
}
