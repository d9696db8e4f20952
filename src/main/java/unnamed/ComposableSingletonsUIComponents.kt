package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * The shared content lambdas of UIComponents.kt, each built once and used by every caller.
 */
object ComposableSingletonsUIComponents {
    var outlinedButtonContent: @Composable RowScope.() -> Unit = { CallSupportButtonContent.invoke(this) }
    var buttonContent: @Composable RowScope.() -> Unit = { DoneButtonContent.invoke(this) }
    var iconContent: @Composable () -> Unit = { IconContent.invoke() }
}
