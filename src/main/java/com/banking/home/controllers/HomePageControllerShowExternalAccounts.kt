/*
 * Wraps showExternalAccounts as a callback value, handing the non-null accounts response unchanged
 * to the receiver.
 */
package com.banking.home.controllers

import com.banking.core.models.response.AccountsResponseModel

internal class HomePageControllerShowExternalAccounts(
    private val receiver: HomePageController,
) : Function1<AccountsResponseModel, Unit> {

    override fun invoke(
        p0: AccountsResponseModel,
    ) = receiver.showExternalAccounts(
        p0,
    )
}
