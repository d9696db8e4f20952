package bankserver

import java.security.SecureRandom
import java.util.UUID

private val random = SecureRandom()

/**
 * The one-time codes of the bank server stand-in: a signed-in user, or one in the middle of the
 * multi-factor check of the login (BankState.mfaTokens), asks for a code to a phone number (by
 * text or call) or an email address; the server makes one up and keeps it under a new challenge
 * id ([BankState.otps]), where a test reads it as the customer would on the phone. The code is
 * verified by the client-credentials request with the challenge id and the code as Basic
 * credentials ([otpUser]).
 */
internal fun BankServer.otpEndpoints() {
    route("POST", "/v1/authentications", open = true) { call ->
        if (call.query["mfaOperation"] != "INITIATE") throw BankServer.Refusal(400, "Unknown operation")
        val token = call.auth?.removePrefix("Bearer ")
        val user = state.users[state.tokens[token] ?: state.mfaTokens[token]] ?: throw BankServer.Refusal(401, "Unknown token")
        val body = call.json()
        val phone = body.getAsJsonObject("phoneNumbers")?.getAsJsonArray("idList")?.firstOrNull()?.asJsonObject
        val email = body.getAsJsonObject("emails")
        val (contact, method) = when {
            phone != null -> {
                val number = phone.get("value")?.asString.orEmpty()
                if (!number.matches(Regex("\\d{6,15}"))) throw BankServer.Refusal(400, "Enter a valid phone number.")
                "+${phone.get("countryCode")?.asString} $number" to (phone.get("deliveryMethod")?.asString ?: "SMS")
            }
            email != null -> {
                val address = email.get("value")?.asString.orEmpty()
                if (!address.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) throw BankServer.Refusal(400, "Enter a valid email address.")
                address to "EMAIL"
            }
            else -> throw BankServer.Refusal(400, "No phone number or email address")
        }
        val id = UUID.randomUUID().toString()
        state.otps[id] = BankState.Otp(user.id, contact, method, "%06d".format(random.nextInt(1_000_000)))
        mapOf("challengeId" to id, "deliveryMethod" to method, "destination" to contact.takeLast(4))
    }
}

/** The user a code was sent to, when [challengeId] names one and [code] is it (used up then); null for no challenge. */
internal fun BankServer.otpUser(challengeId: String, code: String): BankState.User? {
    val otp = state.otps[challengeId] ?: return null
    if (otp.code != code) throw BankServer.Refusal(401, "The code you entered is not correct.")
    state.otps.remove(challengeId)
    return state.users.getValue(otp.userId)
}
