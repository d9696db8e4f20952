package bankserver

import java.util.UUID

/**
 * The legacy requests of the bank server stand-in (the app's NetworkService and LoginService): a
 * JSON POST to /legacy/<path> per request type. Login is open and gives an access token; the
 * others but the unsecured configuration need it as "Authorization: Bearer <token>".
 */
internal fun BankServer.legacyEndpoints() {
    route("POST", "/legacy/unsecureConfig", open = true) { state.fiConfiguration }
    route("POST", "/legacy/login", open = true) { call ->
        val body = call.json()
        if (body.get("username")?.asString in state.legacyUsers) {
            throw BankServer.Refusal(401, "Your login must be updated.", "LEGACY_USER", "USER_ERROR")
        }
        mfaLogin(call, body)?.let { return@route it }
        val user = if (body.has("username")) {
            state.users[body.get("username").asString]?.takeIf { it.password == body.get("password")?.asString }
                ?: throw BankServer.Refusal(401, "The user name or password is not correct.", "AUTH_10001", "USER_ERROR")
        } else {
            state.users[state.tokens[call.auth?.removePrefix("Bearer ")]] ?: throw BankServer.Refusal(401, "Not signed in")
        }
        if (body.has("username") && user.id in state.mustChangePassword) {
            throw BankServer.Refusal(401, "You must change your password.", "MUST_CHANGE_PASSWORD", "USER_ERROR")
        }
        val token = call.auth?.removePrefix("Bearer ")?.takeIf { state.tokens[it] == user.id }
            ?: UUID.randomUUID().toString().also { state.tokens[it] = user.id; user.logins += java.time.LocalDate.now() }
        mapOf("access_token" to token, "mfaType" to "NONE", "userConfiguration" to state.userConfiguration(user)) + tinAccounts(user)
    }
    route("POST", "/legacy/changePassword", open = true) { call -> changePassword(call.json()) }
    route("POST", "/legacy/alternateCredentials") { call ->
        val credential = call.json().getAsJsonObject("alternateCredential") ?: throw BankServer.Refusal(400, "No alternate credential")
        val value = UUID.randomUUID().toString()
        call.user.alternateCredentials[value] = mapOf("id" to UUID.randomUUID().toString(), "value" to value) +
            listOf("type", "channel", "model").associateWith { credential.get(it)?.asString }
        mapOf("list" to call.user.alternateCredentials.values.toList())
    }
    route("POST", "/legacy/authTokenAlternate", open = true) { call ->
        val body = call.json()
        val credential = body.get("value")?.asString
        val user = state.users.values.firstOrNull { it.alternateCredentials[credential]?.get("type") == body.get("type")?.asString }
            ?: throw BankServer.Refusal(401, "This device's biometric login is not enrolled.", "AUTH_10002", "USER_ERROR")
        val token = UUID.randomUUID().toString().also { state.tokens[it] = user.id }
        mapOf("access_token" to token, "mfaType" to "NONE", "userConfiguration" to state.userConfiguration(user))
    }
    route("POST", "/legacy/logout", open = true) { call ->
        state.tokens.remove(call.auth?.removePrefix("Bearer "))
        emptyMap<String, Any>()
    }
    route("POST", "/legacy/customer") { call -> customer(call.user) + ("messages" to state.messages[call.user.id].orEmpty()) }
    route("POST", "/legacy/accounts") { call ->
        // A business user's accounts are those of the TIN asked for (its GUID in fiCustomerId).
        val owner = state.tins[call.user.id]?.firstOrNull { it.owner.id == call.json().get("fiCustomerId")?.asString }?.owner ?: call.user
        mapOf("fiAccountOwnerId" to owner.id, "list" to owner.accounts.values.filter { !it.external && !it.hidden }
            .mapIndexed { i, it -> mapOf("id" to it.id, "name" to it.name, "displayOrder" to i, "balance" to it.balance.toPlainString()) })
    }
    route("POST", "/legacy/disclosure") { call ->
        val body = call.json()
        val type = body.get("disclosureType")?.asString ?: throw BankServer.Refusal(400, "No disclosure type")
        if (body.get("existingDisclosure")?.asBoolean == true && type !in call.user.disclosures) {
            throw BankServer.Refusal(404, "No such disclosure")
        }
        call.user.disclosures[type] = body.get("accepted")?.asBoolean ?: false
        customer(call.user)
    }
    route("POST", "/legacy/history") { call ->
        val body = call.json()
        val account = call.user.accounts[body.get("accountId")?.asString] ?: throw BankServer.Refusal(404, "No such account")
        val days = java.time.LocalDate.parse(body.get("startDate").asString)..java.time.LocalDate.parse(body.get("endDate").asString)
        mapOf("accountId" to account.id, "transactions" to account.transactions.filter { it.date in days }.sortedByDescending { it.date }
            .map { mapOf("date" to it.date.toString(), "description" to it.description, "amount" to it.amount.toPlainString(),
                "checkNumber" to it.checkNumber, "checkImageIdentifier" to it.checkImageIdentifier) })
    }
    // Receipts: the user's id at the receipts service, and a new token for it on each token request.
    route("POST", "/legacy/integrationUser") { call -> mapOf("integrationUserInternalId" to "receipts-${call.user.id}") }
    route("POST", "/legacy/integrationUserToken") { call ->
        mapOf("integrationUserInternalId" to "receipts-${call.user.id}",
            "accessToken" to UUID.randomUUID().toString().also { state.receiptsTokens[call.user.id] = it })
    }
    businessTransferEndpoints()
}

/** The customer as the legacy requests answer it: name, the disclosures accepted and the day of the login before this one. */
private fun customer(user: BankState.User) = mapOf("name" to user.id,
    "disclosures" to user.disclosures.filterValues { it }.keys.map { mapOf("type" to it) },
    "lastLoginDate" to user.logins.dropLast(1).lastOrNull()?.toString())

/**
 * The login of a user with a multi-factor check (BankState.mfa): the password gives a token that
 * only the check's requests take (BankState.mfaTokens) and the check to pass; the right one-time
 * code, or a login on that token once the out-of-band check was accepted, passes it, and the
 * token becomes a session's. Null for other logins.
 */
private fun BankServer.mfaLogin(call: BankServer.Call, body: com.google.gson.JsonObject): Any? {
    val user = if (body.has("username")) {
        state.users[body.get("username").asString]?.takeIf { it.id in state.mfa && it.password == body.get("password")?.asString }
    } else {
        state.users[state.mfaTokens[call.auth?.removePrefix("Bearer ")]]
    } ?: return null
    val mfa = state.mfa.getValue(user.id)
    val token = if (body.has("username")) UUID.randomUUID().toString().also { state.mfaTokens[it] = user.id }
        else call.auth!!.removePrefix("Bearer ")
    val passed = if (body.has("oneTimePasscode")) {
        if (body.get("totpTokenId")?.asString != mfa.totpTokenId || body.get("oneTimePasscode").asString != mfa.code) {
            throw BankServer.Refusal(401, "The code is not correct.", "INVALID_CODE", "USER_ERROR")
        }
        true
    } else {
        !body.has("username") && mfa.oobStatus == "ACCEPTED"
    }
    if (!passed) return mfaAnswer(token, mfa)
    state.mfaTokens.remove(token)
    state.tokens[token] = user.id
    mfa.oobStatus = "NONE"
    return mapOf("access_token" to token, "mfaType" to "SECONDARY_AUTHENTICATION", "mfaStatus" to "ACCEPTED",
        "userConfiguration" to state.userConfiguration(user))
}

/** The multi-factor check still to pass: the numbers on file, for texts and calls alike. */
private fun mfaAnswer(token: String, mfa: BankState.Mfa): Any {
    val contacts = mfa.numbers.associate { it.number to mapOf("contactInfo" to it.number, "countryCode" to it.countryCode,
        "isDefault" to it.isDefault, "idType" to it.id) }
    return mapOf("access_token" to token, "mfaType" to "SECONDARY_AUTHENTICATION",
        "mfaStatus" to "SECONDARY_AUTHENTICATION_REQUIRED", "displayNumberList" to mfa.numbers.map { it.number },
        "callMap" to contacts, "smsMap" to contacts, "totpTokenId" to mfa.totpTokenId)
}

/** The requests of the multi-factor check; they take the token the password gave. */
internal fun BankServer.mfaEndpoints() {
    fun check(call: BankServer.Call) = state.mfa[state.mfaTokens[call.auth?.removePrefix("Bearer ")]]
        ?: throw BankServer.Refusal(401, "No secure login in progress")
    route("POST", "/legacy/oob", open = true) { call ->
        val mfa = check(call)
        val body = call.json()
        mfa.oobContact = mfa.numbers.firstOrNull { it.id == body.get("idType")?.asString }
            ?: throw BankServer.Refusal(404, "No such number on file")
        mfa.oobStatus = "INITIATED"
        emptyMap<String, Any>()
    }
    route("POST", "/legacy/oobStatus", open = true) { call ->
        val mfa = check(call)
        if (mfa.oobContact?.id != call.json().get("idType")?.asString) throw BankServer.Refusal(404, "No check at that number")
        mapOf("mfaStatus" to mfa.oobStatus)
    }
    route("POST", "/legacy/mfaContact", open = true) { call ->
        val mfa = check(call)
        val body = call.json()
        val number = body.get("phoneNumber")?.asString?.filter { it.isDigit() }.orEmpty()
        if (number.length != 10) throw BankServer.Refusal(400, "Enter a 10-digit phone number.", "INVALID_PHONE", "USER_ERROR")
        if (body.get("activityType")?.asInt == 2) {
            val contact = mfa.numbers.firstOrNull { it.id == body.get("keyIdType")?.asString }
                ?: throw BankServer.Refusal(404, "No such number on file")
            contact.number = number
        } else {
            mfa.numbers += BankState.Contact("C-${mfa.numbers.size + 1}", number, body.get("countryCode")?.asString ?: "1")
        }
        mfaAnswer(call.auth!!.removePrefix("Bearer "), mfa)
    }
}

/**
 * A user who must change the temporary password sets a new one (the login id in "token"): the old
 * one must be right and unexpired, the new one at least 8 characters and another. The login then
 * goes on with the access token of the answer.
 */
private fun BankServer.changePassword(body: com.google.gson.JsonObject): Any {
    val user = state.users[body.get("token")?.asString]?.takeIf { it.id in state.mustChangePassword }
        ?.takeIf { it.password == body.get("oldPassword")?.asString }
        ?: throw BankServer.Refusal(401, "The temporary password is not correct.", "AUTH_10001", "USER_ERROR")
    if (user.id in state.expiredTemporaryPasswords) {
        throw BankServer.Refusal(401, "Your temporary password has expired.", "TEMPORARY_PASSWORD_EXPIRED", "USER_ERROR")
    }
    val password = body.get("newPassword")?.asString.orEmpty()
    if (password.length < 8 || password == user.password) {
        throw BankServer.Refusal(400, "Choose a new password of at least 8 characters, other than the temporary one.", "INVALID_PASSWORD_CHANGE", "USER_ERROR")
    }
    user.password = password
    state.mustChangePassword -= user.id
    return mapOf("access_token" to UUID.randomUUID().toString().also { state.tokens[it] = user.id })
}

/** A business user's TINs as the login answers them; nothing for other users. */
private fun BankServer.tinAccounts(user: BankState.User) = state.tins[user.id]?.let { tins ->
    mapOf("tinAccounts" to tins.map { mapOf("productUserGuid" to it.owner.id, "name" to it.name, "retailTin" to false) })
}.orEmpty()

/**
 * The business transfer form's legacy requests: the fee quote (transferFee) and the transfer, whose
 * accounts may be under any of the user's TINs (fromFICustomerId, toFICustomerId); the transfer
 * takes the amount and the fee from the source and adds the amount to the destination.
 */
private fun BankServer.businessTransferEndpoints() {
    fun owner(call: BankServer.Call, guid: String?) = state.tins[call.user.id]?.firstOrNull { it.owner.id == guid }?.owner ?: call.user
    fun transfer(call: BankServer.Call, move: Boolean): Any {
        val body = call.json()
        val from = owner(call, body.get("fromFICustomerId")?.asString).accounts[body.get("fromAccount")?.asString]
        val to = owner(call, body.get("toFICustomerId")?.asString).accounts[body.get("toAccount")?.asString]
        val amount = body.get("amount")?.asString?.toBigDecimalOrNull()?.setScale(2)
        if (from == null || to == null || from === to) throw BankServer.Refusal(400, "Invalid accounts")
        if (amount == null || amount <= java.math.BigDecimal.ZERO) throw BankServer.Refusal(400, "Invalid amount")
        if (amount + state.transferFee > from.balance) throw BankServer.Refusal(400, "Insufficient funds")
        if (move) {
            from.balance -= amount + state.transferFee
            to.balance += amount
            from.transactions += BankState.Transaction(java.time.LocalDate.now(), "Transfer to ${to.name}", amount.negate())
            to.transactions += BankState.Transaction(java.time.LocalDate.now(), "Transfer from ${from.name}", amount)
        }
        return mapOf("transferFee" to state.transferFee.toPlainString(),
            "message" to "Transfers made after 8 pm are posted the next business day")
    }
    route("POST", "/legacy/transferFee") { call -> transfer(call, false) }
    route("POST", "/legacy/transfer") { call -> transfer(call, true) }
}
