package com.banking.core.models.response

/** The answer of /v1/epoxy/accounts: the favourite accounts first, then the others. */
class AccountsResponseModel(
    val favorites: List<AccountFeatureCardModel> = emptyList(),
    val otherAccounts: List<AccountFeatureCardModel> = emptyList(),
) {
    /** One account card; balance is the amount as text, e.g. "1250.00". */
    class AccountFeatureCardModel(
        val id: String? = null,
        val name: String? = null,
        val balance: String? = null,
        val accountNumber: String? = null,
        val accountType: String? = null,
    )
}
