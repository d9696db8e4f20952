/*
 * Wraps HomePageController.onFavoriteIconSelected as a Function1 callback, forwarding the selected
 * icon model to the receiver.
 */
package com.banking.home.controllers

import com.banking.accounts.models.IconTitleIconModel

internal class HomePageControllerOnExternalFavoriteIconSelected(
    private val receiver: HomePageController,
) : Function1<IconTitleIconModel, Unit> {

    override fun invoke(
        p0: IconTitleIconModel,
    ) = receiver.onFavoriteIconSelected(
        p0,
    )
}
