package com.banking.bankinglibrary.mfa

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import unnamed.getSecondaryColor

/**
 * Button label: "Confirm" in the edit flow, "Continue" otherwise, in the secondary color.
 */
internal class ConfirmButtonContent(
    private val isEditFlow: Boolean
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(rowScope: RowScope, composer: Composer, changed: Int) {
        drawContent(rowScope, composer, changed)
    }

    fun drawContent(rowScope: RowScope, composer: Composer, changed: Int) {
        // Skip recomposition when nothing changed
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The start and end trace calls use the same guard so they stay paired. The skip path
            // emits neither.
            if (isTraceInProgress()) {
                traceEventStart(
                    872207955,
                    changed,
                    -1,
                    "com.banking.bankinglibrary.mfa.MFAConfirmAddOrEditOptionController.ConfirmOptionScreen.<anonymous>.<anonymous>.<anonymous> (MFAConfirmAddOrEditOptionController.kt:288)"
                )
            }
            Text(
                text = if (isEditFlow) "Confirm" else "Continue",
                color = getSecondaryColor()
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
