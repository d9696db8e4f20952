/*
 * Wraps showExternalAccountsMessage as a callback value, handing the non-null accounts model
 * unchanged to the receiver.
 */
package com.banking.home.controllers

import com.banking.accounts.models.AccountsViewModel

internal class HomePageControllerShowExternalAccountsMessage(
    private val receiver: HomePageController,
) : Function1<AccountsViewModel, Unit> {

    override fun invoke(
        p0: AccountsViewModel,
    ) = receiver.showExternalAccountsMessage(
        p0,
    )
}
