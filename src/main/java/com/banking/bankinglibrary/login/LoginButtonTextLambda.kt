/*
 * Builds Row content that shows the given login label in button typography. Its color comes from
 * colorOf applied to a ThemeColorBuilder result that is built fresh on each recomposition.
 */
package com.banking.bankinglibrary.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import unnamed.ThemeColorBuilder
import unnamed.colorOf

/**
 * The returned lambda runs in RowScope, so it fits a Button's content slot.
 */
internal fun LoginButtonTextLambda(loginButtonLabel: String): @Composable RowScope.() -> Unit = {
    Text(
        text = loginButtonLabel,
        color = colorOf(ThemeColorBuilder().build()),
        style = MaterialTheme.typography.button
    )
}
