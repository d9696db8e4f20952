/*
 * Wraps showInternalAccountsError as a callback value, passing a possibly null error response
 * straight to the receiver.
 */
package com.banking.home.controllers

import com.banking.core.models.response.ErrorResponse

internal class HomePageControllerShowInternalAccountsError(
    private val receiver: HomePageController,
) : Function1<ErrorResponse?, Unit> {

    override fun invoke(
        p0: ErrorResponse?,
    ) = receiver.showInternalAccountsError(
        p0,
    )
}
