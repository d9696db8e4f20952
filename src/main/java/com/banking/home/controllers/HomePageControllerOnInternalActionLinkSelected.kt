/*
 * Forwards an action model to the receiver's onActionLinkSelected, the same method the external
 * link adapter calls.
 */
package com.banking.home.controllers

import com.banking.accounts.models.ActionUtilityModel

internal class HomePageControllerOnInternalActionLinkSelected(
    private val receiver: HomePageController,
) : Function1<ActionUtilityModel, Unit> {

    override fun invoke(p0: ActionUtilityModel) = receiver.onActionLinkSelected(p0)
}
