/*
 * Forwards an icon model to the receiver's onFavoriteIconSelected, the same method the external
 * icon adapter calls.
 */
package com.banking.home.controllers

import com.banking.accounts.models.IconTitleIconModel

internal class HomePageControllerOnInternalFavoriteIconSelected(
    private val receiver: HomePageController,
) : Function1<IconTitleIconModel, Unit> {

    override fun invoke(p0: IconTitleIconModel) = receiver.onFavoriteIconSelected(p0)
}
