package bankserver

/**
 * Profile linking of the bank server stand-in: the signed-in business customer links personal
 * profiles (profileAction LINK) or unlinks them (UNLINK); the answer lists the profiles now linked.
 */
internal fun BankServer.profileEndpoints() {
    route("PUT", "/v1/fis/{fiId}/businessCustomers/{businessCustomerId}") { call ->
        val business = call.params.getValue("businessCustomerId").ifEmpty { call.user.id }
        if (business != call.user.id) throw BankServer.Refusal(403, "Not this customer's profile")
        val ids = call.json().getAsJsonObject("linkedUserProfiles")?.getAsJsonArray("linkedUserProfile")
            ?.map { it.asJsonObject.get("fiCustomerId")?.asString } ?: throw BankServer.Refusal(400, "No profiles")
        val linked = state.linkedProfiles.getOrPut(business) { LinkedHashSet() }
        for (id in ids) {
            if (id == null || id == business || id !in state.users) throw BankServer.Refusal(404, "No such profile")
            if (call.query["profileAction"] == "UNLINK") linked -= id else linked += id
        }
        mapOf("linkedUserProfiles" to mapOf("linkedUserProfile" to linked.map {
            mapOf("displayName" to it, "id" to it, "customerType" to "RETAIL", "loginId" to it)
        }))
    }
}
