/*
 * Composable button content that renders negativeButtonText as Text, taking its color from
 * ThemeColorBuilder().dismissTextColor() through colorOf and its style from the theme's button
 * typography.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

class ErrorDialogNegativeButton(
    private val negativeButtonText: String,
) {
    @Composable
    fun invoke(buttonScope: RowScope) {
        Text(
            negativeButtonText,
            color = colorOf(ThemeColorBuilder().dismissTextColor()),
            style = MaterialTheme.typography.button,
        )
    }
}
