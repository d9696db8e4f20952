/*
 * Exposes updateOtherAccountsFavIcon as an Int callback, passing the number unchanged to the
 * receiver.
 */
package com.banking.home.controllers

internal class HomePageControllerUpdateOtherAccountsFavIcon(
    private val receiver: HomePageController,
) : Function1<Int, Unit> {

    override fun invoke(
        p0: Int,
    ) = receiver.updateOtherAccountsFavIcon(
        p0,
    )
}
