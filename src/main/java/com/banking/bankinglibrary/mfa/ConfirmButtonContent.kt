/*
 * Draws the button label as "Confirm" in the edit flow and "Continue" otherwise, always tinted
 * with the secondary color.
 */
package com.banking.bankinglibrary.mfa

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import unnamed.getSecondaryColor

internal class ConfirmButtonContent(
    private val isEditFlow: Boolean
) {
    @Composable
    fun drawContent(rowScope: RowScope) {
        Text(
            text = if (isEditFlow) "Confirm" else "Continue",
            color = getSecondaryColor()
        )
    }
}
