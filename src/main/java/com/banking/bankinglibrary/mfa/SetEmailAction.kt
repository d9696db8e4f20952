/*
 * Text-change callback that writes each new value straight into the shared email state, without
 * trimming or validation.
 */
package com.banking.bankinglibrary.mfa

import androidx.compose.runtime.MutableState

internal class SetEmailAction(
    private val email: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        setEmail(value)
    }

    fun setEmail(it: String) {
        email.value = it
    }
}
