/*
 * Wraps showAccountsWidgetUtility as a callback value, passing a possibly null accounts model
 * straight to the receiver.
 */
package com.banking.home.controllers

import com.banking.accounts.models.AccountsViewModel

internal class HomePageControllerShowAccountsWidgetUtility(
    private val receiver: HomePageController,
) : Function1<AccountsViewModel?, Unit> {

    override fun invoke(
        p0: AccountsViewModel?,
    ) = receiver.showAccountsWidgetUtility(
        p0,
    )
}
