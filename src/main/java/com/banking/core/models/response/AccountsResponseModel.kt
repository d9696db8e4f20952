package com.banking.core.models.response

/** The answer of /v1/epoxy/accounts: the favorite accounts, then the others. */
data class AccountsResponseModel(
    val favorites: List<AccountFeatureCardModel> = emptyList(),
    val otherAccounts: List<AccountFeatureCardModel> = emptyList()
) {
    /** One account as the account cards show it. */
    data class AccountFeatureCardModel(
        val id: String? = null,
        val displayName: String? = null,
        val accountNumber: String? = null,
        val accountType: String? = null
    )
}
