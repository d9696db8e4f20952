/*
 * Text-change callback that writes the raw phone number into shared state; the country code is
 * kept in separate state.
 */
package com.banking.bankinglibrary.mfa

import androidx.compose.runtime.MutableState

internal class SetPhoneNumberAction(
    private val phoneNumber: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        setPhoneNumber(value)
    }

    fun setPhoneNumber(it: String) {
        phoneNumber.value = it
    }
}
