/*
 * Exposes updateInternalAccountsLoading as a callback taking a nullable Boolean, forwarded
 * unchanged to the receiver.
 */
package com.banking.home.controllers

internal class HomePageControllerUpdateInternalAccountsLoading(
    private val receiver: HomePageController,
) : Function1<Boolean?, Unit> {

    override fun invoke(
        p0: Boolean?,
    ) = receiver.updateInternalAccountsLoading(
        p0,
    )
}
