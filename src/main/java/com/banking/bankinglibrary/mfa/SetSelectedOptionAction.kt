/*
 * Stores the chosen delivery-option label, which ConfirmOtpRequestAction compares by exact text to
 * pick SMS or voice.
 */
package com.banking.bankinglibrary.mfa

import androidx.compose.runtime.MutableState

internal class SetSelectedOptionAction(
    private val selectedOption: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        setSelectedOption(value)
    }

    fun setSelectedOption(it: String) {
        selectedOption.value = it
    }
}
