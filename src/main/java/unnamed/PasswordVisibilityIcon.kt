/*
 * Composable icon chosen from a Boolean MutableState: when isPasswordVisible reports true it shows
 * Icons.Filled.Visibility, otherwise Icons.Filled.VisibilityOff.
 */
package unnamed

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class PasswordVisibilityIcon(
    private val passwordVisibleDelegate: MutableState<Boolean>,
) {
    @Composable
    fun invoke() {
        val iconResource = if (isPasswordVisible(passwordVisibleDelegate)) {
            Icons.Filled.Visibility
        } else {
            Icons.Filled.VisibilityOff
        }

        // The icon is drawn with no content description.
        Icon(iconResource, null)
    }
}
