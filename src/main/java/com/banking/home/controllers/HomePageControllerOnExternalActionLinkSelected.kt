/*
 * Wraps HomePageController.onActionLinkSelected as a Function1 so it can be passed as a callback
 * value.
 */
package com.banking.home.controllers

import com.banking.accounts.models.ActionUtilityModel

internal class HomePageControllerOnExternalActionLinkSelected(
    private val receiver: HomePageController,
) : Function1<ActionUtilityModel, Unit> {

    override fun invoke(
        p0: ActionUtilityModel,
    ) = receiver.onActionLinkSelected(
        p0,
    )
}
