/*
 * Semantics lambda for a switch. Invoking it passes the SemanticsPropertyReceiver straight to
 * q_2.w and sets no other properties in this block.
 */
package com.banking.bankinglibrary.login

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.q_2

private object SwitchSemanticsApplier : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(p1: SemanticsPropertyReceiver) {
        applySwitchSemantics(p1)
    }

    private fun applySwitchSemantics(semantics: SemanticsPropertyReceiver) {
        q_2.w(semantics)
    }
}
