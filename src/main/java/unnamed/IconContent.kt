/*
 * Draws the outlined drop-down arrow icon; invoke just forwards to renderIcon.
 */
package unnamed

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowDropDown
import androidx.compose.runtime.Composable

object IconContent {
    @Composable
    fun invoke() {
        renderIcon()
    }

    @Composable
    fun renderIcon() {
        // A null content description leaves the icon unannounced by accessibility services.
        Icon(Icons.Outlined.ArrowDropDown, null)
    }
}
