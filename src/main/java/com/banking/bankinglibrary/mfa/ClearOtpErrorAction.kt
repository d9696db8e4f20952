/*
 * Callback that clears the OTP state manager's error each time it is invoked.
 */
package com.banking.bankinglibrary.mfa

internal class ClearOtpErrorAction(
    private val stateManager: InitiateOTPStateManager
) : Function0<Unit> {
    override fun invoke() {
        stateManager.clearError()
    }
}
