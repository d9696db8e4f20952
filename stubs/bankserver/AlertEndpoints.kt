package bankserver

import java.math.BigDecimal

/**
 * Push alerts of the bank server stand-in (legacy JSON POST `alertSubscriptions`): the user's alert
 * subscriptions; a request naming one (event and account) saves it first, turned on or off and
 * with its threshold, which must be an amount above zero with at most two decimals.
 */
internal fun BankServer.alertEndpoints() {
    route("POST", "/legacy/alertSubscriptions") { call ->
        val body = call.json()
        val alerts = state.alertsOf(call.user)
        body.get("eventType")?.asString?.let { type ->
            val alert = alerts.firstOrNull { it.eventType == type && it.accountId == body.get("accountId")?.asString }
                ?: throw BankServer.Refusal(404, "No such alert")
            val threshold = body.get("threshold")?.asString?.takeIf { it.matches(Regex("\\d{1,8}(\\.\\d{0,2})?")) }?.let(::BigDecimal)
            if (threshold == null || threshold.signum() <= 0) {
                throw BankServer.Refusal(400, "The alert amount must be more than zero.", "INVALID_THRESHOLD", "USER_ERROR")
            }
            alert.active = body.get("active")?.asBoolean ?: alert.active
            alert.threshold = threshold.setScale(2).toPlainString()
        }
        mapOf("alerts" to alerts.map { mapOf("eventType" to it.eventType, "accountId" to it.accountId, "active" to it.active, "threshold" to it.threshold) })
    }
}
