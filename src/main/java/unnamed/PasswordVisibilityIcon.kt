package unnamed

import androidx.compose.material.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import z.j_2
import z.k_2

/**
 * Trailing icon for the password field, chosen from the same visibility state the toggle action
 * flips.
 */
class PasswordVisibilityIcon(
    private val passwordVisibleDelegate: MutableState<Boolean>,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Skips this group when the change flags report nothing new and skipping is allowed.
        if ((changed and 0xB) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1469962496, changed, -1, "TextFieldPrimary.<anonymous>.<anonymous> (UIComponents.kt:657)")
            }

            // One icon while the password is visible, the other while it is hidden. No content
            // description is given.
            val iconResource = if (isPasswordVisible(passwordVisibleDelegate)) {
                j_2.a(x.b_2.a_2.a)
            } else {
                k_2.a(x.b_2.a_2.a)
            }

            Icon(
                iconResource,
                null,
                null,
                0L,
                composer,
                48,
                12,
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
