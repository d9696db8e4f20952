/*
 * Forwards a toolbar ActionModel to the receiver's onToolbarItemSelected, the method name the
 * ToolbarItem adapter also calls.
 */
package com.banking.home.controllers

import com.banking.core.models.response.ActionModel

internal class HomePageControllerOnToolbarActionSelected(
    private val receiver: HomePageController
) : Function1<ActionModel, Unit> {
    override fun invoke(p0: ActionModel) = receiver.onToolbarItemSelected(p0)
}
