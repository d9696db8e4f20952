package bankserver

/**
 * User access of the bank server stand-in: a business administrator's users (BankState.managedUsers)
 * with the numbers a new password can go to; a user who administers no one is refused.
 */
internal fun BankServer.userAccessEndpoints() {
    route("POST", "/legacy/userAccess") { call ->
        val users = state.managedUsers[call.user.id]
            ?: throw BankServer.Refusal(403, "You do not manage the access of any users.", "USER_ACCESS_DENIED", "USER_ERROR")
        mapOf("users" to users.map { mapOf("firstName" to it.firstName, "lastName" to it.lastName, "userId" to it.userId,
            "destinations" to mapOf("destinationList" to listOf(mapOf("contactInfo" to it.phone, "protocol" to "SMS")))) })
    }
}
