package bankserver

import java.math.BigDecimal
import java.util.Base64
import java.util.UUID

/**
 * The check-deposit requests of the bank server stand-in (legacy paths): the enrolment with its
 * terms, their acceptance, the front image's check, the deposit and the deposit history. A deposit
 * needs the session the enrolment answer opened, an account of the user, an amount up to the
 * largest deposit, and front and back images that are pictures (PNG or JPEG).
 */
internal fun BankServer.rdcEndpoints() {
    fun terms(text: String) = Base64.getEncoder().encodeToString("<html><body><p>$text</p></body></html>".toByteArray())
    fun session(call: BankServer.Call, body: com.google.gson.JsonObject) =
        state.rdcSessions[call.user.id]?.takeIf { it.id == body.get("rdcSessionId")?.asString }
            ?: throw BankServer.Refusal(401, "Your deposit session has ended. Start again.", "30001")
    fun image(body: com.google.gson.JsonObject, side: String): ByteArray {
        val data = body.get("imageData")?.asString?.let { runCatching { Base64.getDecoder().decode(it) }.getOrNull() }
        val png = data != null && data.size > 8 && data[0] == 0x89.toByte() && data[1] == 'P'.code.toByte()
        val jpeg = data != null && data.size > 3 && data[0] == 0xFF.toByte() && data[1] == 0xD8.toByte()
        if (!png && !jpeg) throw BankServer.Refusal(400, "The $side image can't be read. Take the photo again.", "30010", side.uppercase())
        return data!!
    }
    route("POST", "/legacy/rdcRegistration") { call ->
        val user = call.user
        val session = BankState.RdcSession(UUID.randomUUID().toString()).also { state.rdcSessions[user.id] = it }
        val enrolled = user.id in state.rdcEnrolled
        mapOf("registrationStatus" to if (enrolled) "OK" else "NOT_REGISTERED", "library" to state.rdcLibrary,
            "XHTML" to terms(if (enrolled) "You are enrolled in Mobile Deposit." else "Mobile Deposit terms: deposit only checks payable to you."),
            "maxDepositAmount" to state.rdcMaxDeposit.toPlainString(), "rdcSessionId" to session.id,
            "accountDetailsDataContainer" to mapOf("list" to user.accounts.values.filter { !it.external && !it.hidden }.map {
                mapOf("id" to it.id, "name" to it.name, "accountNumber" to it.id, "category" to "DEPOSIT",
                    "availableBalance" to it.balance.toPlainString(), "rdcAccountValue" to it.id)
            }))
    }
    route("POST", "/legacy/rdcAcceptRegistration") { call ->
        session(call, call.json())
        state.rdcEnrolled += call.user.id
        mapOf("registrationStatus" to "OK", "XHTML" to terms("You are enrolled in Mobile Deposit."),
            "maxDepositAmount" to state.rdcMaxDeposit.toPlainString())
    }
    route("POST", "/legacy/rdcCheck") { call ->
        val body = call.json()
        val session = session(call, body)
        session.front = image(body, "front")
        mapOf("registerStatus" to "OK", "warningMessage" to emptyList<String>(), "warningCodes" to emptyList<String>())
    }
    route("POST", "/legacy/rdcDeposit") { call ->
        val body = call.json()
        val session = session(call, body)
        if (call.user.id !in state.rdcEnrolled) throw BankServer.Refusal(403, "You are not enrolled in Mobile Deposit.", "30002")
        val account = call.user.accounts[body.get("accountId")?.asString]?.takeIf { !it.external && !it.hidden }
            ?: throw BankServer.Refusal(404, "No such account", "30003")
        val amount = body.get("amount")?.asString?.toBigDecimalOrNull()
        if (amount == null || amount <= BigDecimal.ZERO || amount > state.rdcMaxDeposit) {
            throw BankServer.Refusal(400, "Enter an amount up to ${state.rdcMaxDeposit}.", "30033")
        }
        val front = session.front ?: throw BankServer.Refusal(400, "The front image was not checked.", "30010", "FRONT")
        val deposit = BankState.Deposit(account.id, amount, "RDC-" + (1000 + state.deposits.values.sumOf { it.size }), front, image(body, "back"))
        state.deposits.getOrPut(call.user.id) { ArrayList() }.add(0, deposit)
        state.rdcSessions.remove(call.user.id)
        mapOf("depositStatus" to "ACCEPTED", "confirmationNumber" to deposit.confirmationNumber, "registerStatus" to "OK")
    }
    route("POST", "/legacy/rdcHistory") { call ->
        mapOf("accounts" to state.deposits[call.user.id].orEmpty().map {
            mapOf("accountName" to call.user.accounts.getValue(it.accountId).name, "amount" to it.amount.toPlainString(),
                "depositStatus" to "ACCEPTED", "confirmationNumber" to it.confirmationNumber)
        })
    }
}
