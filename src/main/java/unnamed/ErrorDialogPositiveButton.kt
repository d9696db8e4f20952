/*
 * Composable button content that renders positiveButtonText as Text, taking its color from
 * ThemeColorBuilder().confirmTextColor() through colorOf and its style from the theme's button
 * typography.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

class ErrorDialogPositiveButton(
    private val positiveButtonText: String,
) {
    @Composable
    fun invoke(buttonScope: RowScope) {
        Text(
            positiveButtonText,
            color = colorOf(ThemeColorBuilder().confirmTextColor()),
            style = MaterialTheme.typography.button,
        )
    }
}
