/*
 * Forwards a HomePageToolbar.ToolbarItem to the receiver's onToolbarItemSelected, the method name
 * the ActionModel adapter also calls.
 */
package com.banking.home.controllers

import com.banking.home.ui.HomePageToolbar

internal class HomePageControllerOnToolbarItemSelected(
    private val receiver: HomePageController
) : Function1<HomePageToolbar.ToolbarItem, Unit> {
    override fun invoke(p0: HomePageToolbar.ToolbarItem) = receiver.onToolbarItemSelected(p0)
}
