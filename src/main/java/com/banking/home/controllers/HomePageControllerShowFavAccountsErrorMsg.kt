/*
 * Wraps showFavAccountsErrorMsg as a callback value, handing the non-null accounts response
 * unchanged to the receiver for display.
 */
package com.banking.home.controllers

import com.banking.core.models.response.AccountsResponseModel

internal class HomePageControllerShowFavAccountsErrorMsg(
    private val receiver: HomePageController,
) : Function1<AccountsResponseModel, Unit> {

    override fun invoke(
        p0: AccountsResponseModel,
    ) = receiver.showFavAccountsErrorMsg(
        p0,
    )
}
