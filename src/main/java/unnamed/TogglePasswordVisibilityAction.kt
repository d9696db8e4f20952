/*
 * Click action that flips the password visibility flag in the given MutableState to its opposite
 * value.
 */
package unnamed

import androidx.compose.runtime.MutableState

class TogglePasswordVisibilityAction(
    private val passwordVisibleDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setPasswordVisible(passwordVisibleDelegate, !isPasswordVisible(passwordVisibleDelegate))
    }
}
