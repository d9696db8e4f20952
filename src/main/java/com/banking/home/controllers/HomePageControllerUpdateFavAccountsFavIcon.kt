/*
 * Exposes updateFavAccountsFavIcon as an Int callback, passing the number unchanged to the
 * receiver.
 */
package com.banking.home.controllers

internal class HomePageControllerUpdateFavAccountsFavIcon(
    private val receiver: HomePageController,
) : Function1<Int, Unit> {

    override fun invoke(
        p0: Int,
    ) = receiver.updateFavAccountsFavIcon(
        p0,
    )
}
