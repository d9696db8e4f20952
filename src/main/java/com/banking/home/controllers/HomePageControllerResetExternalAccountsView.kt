/*
 * Exposes resetExternalAccountsView as a Boolean callback, passing the flag unchanged to the
 * receiver.
 */
package com.banking.home.controllers

internal class HomePageControllerResetExternalAccountsView(
  private val receiver: HomePageController,
) : Function1<Boolean, Unit> {

  override fun invoke(
        p0: Boolean,
    ) = receiver.resetExternalAccountsView(
        p0,
    )
}
