package bankserver

import java.math.BigDecimal
import java.net.URLEncoder

/**
 * Self-registration of the bank server stand-in: the bank's sign-up page (the FI configuration's
 * fi.mobileRegistration url, not served here) posts the login id and password chosen to /enroll.
 * A free id and a password of at least 8 characters make a new user of FI DI0001 with an empty
 * checking account; the answer is the app callback the page then opens, which logs that user in.
 */
internal fun BankServer.registrationEndpoints() {
    @Suppress("UNCHECKED_CAST")
    state.fiConfiguration["fi"] = state.fiConfiguration["fi"] as Map<String, Any> +
        ("mobileRegistration" to mapOf("url" to "https://bank.example/enroll"))
    route("POST", "/enroll", open = true) { call ->
        val body = call.json()
        val id = body.get("username")?.asString?.trim().orEmpty()
        val password = body.get("password")?.asString.orEmpty()
        if (id.isEmpty() || id in state.users) throw BankServer.Refusal(409, "Choose another login id.")
        if (password.length < 8) throw BankServer.Refusal(400, "Choose a password of at least 8 characters.")
        BankState.User(id, password, "DI0001").also { state.users[id] = it }
            .add(BankState.Account("CHK-${state.users.size}", "Checking", BigDecimal("0.00")))
        mapOf("callback" to "bankapp://showMFA/$id/${URLEncoder.encode(password, "UTF-8")}")
    }
}
