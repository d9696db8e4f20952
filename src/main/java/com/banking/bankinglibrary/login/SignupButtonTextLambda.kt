/*
 * Builds Row content that shows the signup label in button typography. Unlike the login label, it
 * sets no color, so Text falls back to its default.
 */
package com.banking.bankinglibrary.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal fun SignupButtonTextLambda(signupButtonLabel: String): @Composable RowScope.() -> Unit = {
    Text(
        text = signupButtonLabel,
        style = MaterialTheme.typography.button
    )
}
