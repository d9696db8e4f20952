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
        val user = if (body.has("username")) {
            state.users[body.get("username").asString]?.takeIf { it.password == body.get("password")?.asString }
                ?: throw BankServer.Refusal(401, "The user name or password is not correct.", "AUTH_10001", "USER_ERROR")
        } else {
            state.users[state.tokens[call.auth?.removePrefix("Bearer ")]] ?: throw BankServer.Refusal(401, "Not signed in")
        }
        val token = call.auth?.removePrefix("Bearer ")?.takeIf { state.tokens[it] == user.id }
            ?: UUID.randomUUID().toString().also { state.tokens[it] = user.id }
        mapOf("access_token" to token, "mfaType" to "NONE", "userConfiguration" to state.userConfiguration)
    }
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
        mapOf("access_token" to token, "mfaType" to "NONE", "userConfiguration" to state.userConfiguration)
    }
    route("POST", "/legacy/logout", open = true) { call ->
        state.tokens.remove(call.auth?.removePrefix("Bearer "))
        emptyMap<String, Any>()
    }
    route("POST", "/legacy/customer") { call -> customer(call.user) }
    route("POST", "/legacy/accounts") { call ->
        mapOf("fiAccountOwnerId" to call.user.id, "list" to call.user.accounts.values.filter { !it.external && !it.hidden }
            .mapIndexed { i, it -> mapOf("id" to it.id, "name" to it.name, "displayOrder" to i) })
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
}

/** The customer as the legacy requests answer it: name and the disclosures accepted. */
private fun customer(user: BankState.User) = mapOf("name" to user.id,
    "disclosures" to user.disclosures.filterValues { it }.keys.map { mapOf("type" to it) })
