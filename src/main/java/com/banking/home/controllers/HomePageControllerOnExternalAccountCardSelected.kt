/*
 * Adapts HomePageController.onAccountCardSelected into a one-argument callback, passing a possibly
 * null card model through unchanged.
 */
package com.banking.home.controllers

import com.banking.accounts.models.AccountCardModel

internal class HomePageControllerOnExternalAccountCardSelected(
    private val receiver: HomePageController
) : Function1<AccountCardModel?, Unit> {

    override fun invoke(
        p0: AccountCardModel?,
    ) = receiver.onAccountCardSelected(
        p0,
    )
}
