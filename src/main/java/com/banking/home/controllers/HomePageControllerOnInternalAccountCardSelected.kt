/*
 * Forwards like the external card adapter, calling the same onAccountCardSelected on the receiver
 * with a nullable card.
 */
package com.banking.home.controllers

import com.banking.accounts.models.AccountCardModel

internal class HomePageControllerOnInternalAccountCardSelected(
    private val receiver: HomePageController
) : Function1<AccountCardModel?, Unit> {

    override fun invoke(
        p0: AccountCardModel?,
    ) = receiver.onAccountCardSelected(
        p0,
    )
}
