/*
 * Dismisses an OTP error by clearing it in the state manager first, then notifying the controller
 * through onErrorDismissed.
 */
package com.banking.bankinglibrary.mfa

internal class ResetOtpStateAction(
    private val stateManager: InitiateOTPStateManager,
    private val controller: MFAConfirmAddOrEditOptionController
) : Function0<Unit> {
    override fun invoke() {
        stateManager.clearError()
        MFAConfirmAddOrEditOptionController.onErrorDismissed(controller)
    }
}
