package com.banking.accounts.models

import com.banking.core.models.response.AccountsResponseModel

/**
 * What an accounts section of the home page shows: the bank's favourite accounts first, then the
 * others, or the message standing for an empty list.
 */
class AccountsViewModel(model: AccountsResponseModel, val message: String? = null) {
    val favorites = model.favorites.map(::card)
    val cards = favorites + model.otherAccounts.map(::card)

    private fun card(account: AccountsResponseModel.AccountFeatureCardModel) =
        AccountCardModel(account.id, account.name, account.balance)
}
