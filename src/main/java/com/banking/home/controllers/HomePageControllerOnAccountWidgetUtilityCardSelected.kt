/*
 * Turns onAccountWidgetUtilityCardSelected into a function value that showAccountsWidgetUtility
 * attaches to each favourite row.
 */
package com.banking.home.controllers

import com.banking.core.models.response.ActionModel

/**
 * Sends a selected utility-card action straight to onAccountWidgetUtilityCardSelected.
 */
internal class HomePageControllerOnAccountWidgetUtilityCardSelected(
    private val receiver: HomePageController,
) : Function1<ActionModel, Unit> {

    /**
     * The action goes through unchanged; the controller turns it into a card.
     */
    override fun invoke(
        p0: ActionModel,
    ) = receiver.onAccountWidgetUtilityCardSelected(
        p0,
    )
}
