/*
 * Renders a "Call support" text label; invoke just forwards to the render method.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object CallSupportButtonContent {
    @Composable
    fun invoke(scope: RowScope) {
        renderCallSupportButton(scope)
    }

    @Composable
    fun renderCallSupportButton(scope: RowScope) {
        // Text colour comes from the enclosing content colour.
        Text("Call support")
    }
}
