package bankserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.math.BigDecimal
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.util.Base64
import java.util.UUID

/**
 * Stand-in for the bank's servers, which can't be reached from here: one HTTP server on loopback,
 * on a free port, with its data in memory ([state]). Every answer is computed from the request and
 * that data; images (a ByteArray answer) are sent as PNG. The app finds it through the system property bank.baseUrl, set to [url]. Requests
 * other than the client-credentials one need "Authorization: Bearer <token>" with a token the
 * server issued, or get 401. Errors are JSON {"code", "message"}; a malformed request gets 400.
 * Each endpoint is a [route]; the legacy requests (LegacyEndpoints.kt) are POSTs to one path per
 * request type under /legacy/, whose errors are JSON {"errorCode", "errorType", "errorMessage"}.
 */
class BankServer : AutoCloseable {
    val state = BankState()

    /** A request as a route sees it: path parameters, query, JSON body and the caller. */
    class Call(val params: Map<String, String>, val query: Map<String, String>, val body: String, val auth: String?) {
        lateinit var user: BankState.User

        fun json(): JsonObject = gson.fromJson(body, JsonObject::class.java) ?: JsonObject()
    }

    /** Ends a request with this status and message (legacy requests: also error code and type). */
    class Refusal(val status: Int, message: String, val code: String = "$status", val type: String = "APP_ERROR") :
        RuntimeException(message)

    private class Route(val method: String, val segments: List<String>, val open: Boolean, val handler: (Call) -> Any)

    private val routes = ArrayList<Route>()
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val url: String
        get() = "http://${http.address.hostString}:${http.address.port}/"

    /** Serves method and path ("/v1/x/{id}": {id} matches one segment); the answer is sent as JSON. */
    fun route(method: String, path: String, open: Boolean = false, handler: (Call) -> Any) {
        routes += Route(method, path.split("/"), open, handler)
    }

    init {
        restEndpoints()
        legacyEndpoints()
        otpEndpoints()
        mfaEndpoints()
        transferEndpoints()
        quickBalanceEndpoints()
        rdcEndpoints()
        recipientEndpoints()
        profileEndpoints()
        registrationEndpoints()
        userAccessEndpoints()
        p2pEndpoints()
        alertEndpoints()
        nydigEndpoints()
        http.createContext("/") { exchange -> exchange.use { answer(it) } }
        http.start()
    }

    override fun close() = http.stop(0)

    @Synchronized
    private fun answer(exchange: HttpExchange) {
        val segments = exchange.requestURI.rawPath.split("/")
        var status = 200
        val reply: Any = try {
            val route = routes.firstOrNull { r ->
                r.method == exchange.requestMethod && r.segments.size == segments.size &&
                    r.segments.indices.all { r.segments[it].startsWith("{") || r.segments[it] == segments[it] }
            } ?: throw Refusal(404, "No such endpoint")
            val params = route.segments.indices.filter { route.segments[it].startsWith("{") }
                .associate { route.segments[it].trim('{', '}') to decode(segments[it]) }
            val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }
                .associate { decode(it.substringBefore("=")) to decode(it.substringAfter("=", "")) }
            val call = Call(params, query, exchange.requestBody.readBytes().decodeToString(),
                exchange.requestHeaders.getFirst("Authorization"))
            if (!route.open) {
                val userId = state.tokens[call.auth?.removePrefix("Bearer ")] ?: throw Refusal(401, "Unknown token")
                call.user = state.users.getValue(userId)
            }
            route.handler(call)
        } catch (e: RuntimeException) {
            status = (e as? Refusal)?.status ?: 400
            val message = e.message ?: "Bad request"
            if (segments[1] != "legacy") mapOf("code" to status.toString(), "message" to message)
            else mapOf("errorCode" to ((e as? Refusal)?.code ?: "$status"),
                "errorType" to ((e as? Refusal)?.type ?: "APP_ERROR"), "errorMessage" to message)
        }
        val bytes = reply as? ByteArray ?: gson.toJson(reply).toByteArray()
        exchange.responseHeaders.add("Content-Type", if (reply is ByteArray) "image/png" else "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun restEndpoints() {
        route("POST", "/v3/fis/{fiId}/identity/oauth/clientCredentials", open = true) { call ->
            val (id, password) = String(Base64.getDecoder().decode(
                call.auth.orEmpty().removePrefix("Basic "))).split(":", limit = 2) + ""
            val user = state.users[id]?.takeIf { it.password == password && it.fiId == call.params["fiId"] }
                ?: otpUser(id, password) ?: throw Refusal(401, "Wrong client credentials")
            val token = UUID.randomUUID().toString()
            state.tokens[token] = user.id
            mapOf("access_token" to token, "token_type" to "Bearer")
        }
        route("GET", "/branding/login.png", open = true) { state.loginImage }
        route("GET", "/v1/verifytoken") { call -> mapOf("active" to true, "userId" to call.user.id) }
        route("GET", "/v1/epoxy/accounts") { call ->
            val external = call.query["external"] == "true" || call.query["internal"] == "false"
            val hidden = call.query["includeAccountsHiddenByUser"] == "true"
            val cards = call.user.accounts.values.filter { it.external == external && (hidden || !it.hidden) }
                .map { mapOf("id" to it.id, "name" to it.name, "balance" to it.balance.toPlainString()) }
            val (favorites, others) = cards.partition { it["id"] in call.user.favorites }
            mapOf("favorites" to favorites, "otherAccounts" to others)
        }
        route("PUT", "/v1/epoxy/user-account-preferences") { call ->
            val body = call.json()
            val accounts = call.user.accounts
            if (body.has("accountIds")) {
                // The new order of some of the user's accounts: they take the places those accounts held.
                val ids = body.getAsJsonArray("accountIds").map { it.asString }
                if (ids.toSet().size != ids.size || !accounts.keys.containsAll(ids)) throw Refusal(400, "Invalid accounts")
                val moved = ids.iterator()
                val order = accounts.values.map { if (it.id in ids) accounts.getValue(moved.next()) else it }
                accounts.clear()
                order.forEach { call.user.add(it) }
                return@route emptyMap<String, Any>()
            }
            val account = accounts[body.get("accountId")?.asString] ?: throw Refusal(404, "No such account")
            if (body.has("favorite")) {
                if (body.get("favorite").asBoolean) call.user.favorites += account.id
                else call.user.favorites -= account.id
            }
            if (body.has("hidden")) account.hidden = body.get("hidden").asBoolean
            if (body.has("nickname")) {
                account.name = body.get("nickname").asString.trim().ifEmpty { throw Refusal(400, "Enter a nickname") }
            }
            emptyMap<String, Any>()
        }
        route("GET", "/v1/epoxy/user-account-preferences-config") { state.accountPreferencesConfig }
        route("GET", "/v1/epoxy/user-account-preferences") { call ->
            val external = call.query["external"] == "true"
            mapOf("accounts" to call.user.accounts.values.filter { it.external == external }.map {
                mapOf("accountId" to it.id, "name" to it.name, "balance" to it.balance.toPlainString(),
                    "hidden" to it.hidden, "favorite" to (it.id in call.user.favorites))
            })
        }
        route("GET", "/nxg-ui/v1/aspects") { call -> mapOf("aspects" to call.user.aspects) }
        route("GET", "/v1/epoxy/configurations") { call ->
            if (call.query["featureAppCode"] != "GLIA") throw Refusal(400, "Unknown configuration")
            state.gliaConfig
        }
        route("GET", "/v1/epoxy/check/image") { call ->
            val check = call.user.checkImages[call.query["checkImageIdentifier"]]
                ?.takeIf { it.accountId == call.query["accountId"] && it.checkNumber == call.query["checkNumber"] }
                ?: throw Refusal(404, "No such check")
            mapOf("checkImageIdentifier" to check.id, "frontImage" to check.frontImage, "backImage" to check.backImage)
        }
        route("GET", "/v1/epoxy/deposit/image") { call ->
            val slip = call.user.depositSlips[call.query["depositSlipIdentifier"]]
                ?.takeIf { it.accountId == call.query["accountId"] } ?: throw Refusal(404, "No such deposit slip")
            mapOf("depositSlipIdentifier" to slip.id, "image" to slip.image)
        }
        route("GET", "/v1/epoxy/recipients") { call ->
            val zone = call.query["zoneId"] ?: throw Refusal(400, "No zone")
            val max = call.query["maxOffersCount"]?.toIntOrNull() ?: Int.MAX_VALUE
            mapOf("offers" to state.offers[zone].orEmpty().take(max))
        }
        route("GET", "/v1/epoxy/history/transactions") { call ->
            val account = call.user.accounts[call.query["accountId"]] ?: throw Refusal(404, "No such account")
            val start = LocalDate.parse(call.query["dateRangeStart"].orEmpty().take(10))
            val end = LocalDate.parse(call.query["dateRangeEnd"].orEmpty().take(10))
            mapOf("accountId" to account.id, "transactions" to account.transactions
                .filter { it.date in start..end }.sortedByDescending { it.date }
                .map { mapOf("date" to it.date.toString(), "description" to it.description,
                    "amount" to it.amount.toPlainString()) })
        }
        route("DELETE", "/v1/epoxy/recipient") { call ->
            call.user.recipients.remove(call.query["recipientId"]) ?: throw Refusal(404, "No such recipient")
            emptyMap<String, Any>()
        }
        route("PUT", "/v1/epoxy/transfers/scheduledTransfers") { call ->
            val body = call.json()
            val transfer = call.user.scheduledTransfers[body.get("subscriptionId")?.asString]
                ?: throw Refusal(404, "No such scheduled transfer")
            val from = body.get("fromAccountId")?.asString
            val to = body.get("toAccountId")?.asString
            val amount = body.get("amount")?.asString?.toBigDecimalOrNull()
            if (from !in call.user.accounts || to !in call.user.accounts || from == to) {
                throw Refusal(400, "Invalid accounts")
            }
            if (amount == null || amount <= BigDecimal.ZERO) throw Refusal(400, "Invalid amount")
            transfer.fromAccountId = from!!
            transfer.toAccountId = to!!
            transfer.amount = amount
            transfer.frequency = body.get("frequency")?.asString ?: transfer.frequency
            subscriptions(call.user)
        }
        route("DELETE", "/v1/epoxy/transfers/scheduledTransfers") { call ->
            call.user.scheduledTransfers.remove(call.query["subscriptionId"])
                ?: throw Refusal(404, "No such scheduled transfer")
            emptyMap<String, Any>()
        }
    }

    private fun subscriptions(user: BankState.User) = mapOf("subscriptions" to user.scheduledTransfers.values.map {
        mapOf("subscriptionId" to it.subscriptionId, "fromAccountId" to it.fromAccountId,
            "toAccountId" to it.toAccountId, "amount" to it.amount.toPlainString(), "frequency" to it.frequency,
            "subscriptionActions" to listOf("EDIT", "DELETE"))
    })

    private companion object {
        val gson = Gson()

        fun decode(text: String): String = URLDecoder.decode(text, "UTF-8")
    }

    /**
     * Transfers between a user's own accounts: the fee asked first, then the transfer, which takes
     * the amount and the fee from the source and adds the amount to the destination (txnData);
     * the list of scheduled transfers.
     */
    private fun transferEndpoints() {
        fun transfer(call: Call, move: Boolean): Any {
            val body = call.json()
            val from = call.user.accounts[body.get("fromAccountId")?.asString]
            val to = call.user.accounts[body.get("txnData")?.asString]
            val amount = body.get("amount")?.asBigDecimal?.setScale(2)
            if (from == null || to == null || from === to || from.external || to.external) throw Refusal(400, "Invalid accounts")
            if (amount == null || amount <= BigDecimal.ZERO) throw Refusal(400, "Invalid amount")
            if (amount + state.transferFee > from.balance) throw Refusal(400, "Insufficient funds")
            if (move) {
                from.balance -= amount + state.transferFee
                to.balance += amount
                from.transactions += BankState.Transaction(LocalDate.now(), "Transfer to ${to.name}", amount.negate())
                to.transactions += BankState.Transaction(LocalDate.now(), "Transfer from ${from.name}", amount)
            }
            val balances = mapOf("fromAccountId" to from.id, "toAccountId" to to.id,
                "fromAccountBalance" to from.balance.toPlainString(), "fromAccountAvailableBalance" to from.balance.toPlainString(),
                "toAccountBalance" to to.balance.toPlainString(), "toAccountAvailableBalance" to to.balance.toPlainString(),
                "transferFee" to state.transferFee.toPlainString(), "transferStatus" to if (move) "COMPLETED" else "QUOTED",
                "regE" to "Transfers made after 8 pm are posted the next business day")
            return mapOf("transferResponse" to balances)
        }
        route("POST", "/v1/epoxy/transfers/fee") { call -> transfer(call, false) }
        route("POST", "/v1/epoxy/transfers") { call -> transfer(call, true) }
        route("GET", "/v1/epoxy/transfers/scheduledTransfers") { call -> subscriptions(call.user) }
        route("POST", "/v1/epoxy/transfers/scheduledTransfers") { call ->
            val body = call.json()
            val from = body.get("fromAccountId")?.asString
            val to = body.get("toAccountId")?.asString
            val amount = body.get("amount")?.asString?.toBigDecimalOrNull()
            if (from !in call.user.accounts || to !in call.user.accounts || from == to) throw Refusal(400, "Invalid accounts")
            if (amount == null || amount <= BigDecimal.ZERO) throw Refusal(400, "Invalid amount")
            val id = "S-" + UUID.randomUUID().toString().take(8)
            call.user.scheduledTransfers[id] = BankState.ScheduledTransfer(id, from!!, to!!, amount, body.get("frequency")?.asString ?: "MONTHLY")
            subscriptions(call.user)
        }
        // The legacy requests for them (1067 the list, 1069 a deletion by subscription id).
        route("POST", "/legacy/scheduledTransfers") { call -> subscriptions(call.user) }
        route("POST", "/legacy/deleteScheduledTransfer") { call ->
            call.user.scheduledTransfers.remove(call.json().get("subscriptionId")?.asString) ?: throw Refusal(404, "No such scheduled transfer")
            emptyMap<String, Any>()
        }
    }
}
