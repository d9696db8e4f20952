/*
 * Exposes updateInternalAccountsView as a Boolean callback, passing the flag unchanged to the
 * receiver.
 */
package com.banking.home.controllers

internal class HomePageControllerUpdateInternalAccountsView(
    private val receiver: HomePageController,
) : Function1<Boolean, Unit> {

    override fun invoke(
        p0: Boolean,
    ) = receiver.updateInternalAccountsView(
        p0,
    )
}
