package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Content for the dialog's negative button: one Text drawn in the dismiss text color with the
 * theme's text style.
 */
class ErrorDialogNegativeButton(
    private val negativeButtonText: String,
) : (RowScope, Composer, Int) -> Unit {
    override fun invoke(buttonScope: RowScope, composer: Composer, changed: Int) {
        // When the change flags show no new input and the composer allows skipping, the previous
        // output is kept.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                // Trace start and end are paired, and both run only while tracing is active.
                traceEventStart(905406615, changed, -1, "ErrorDialog.<anonymous>.<anonymous> (UIComponents.kt:348)")
            }

            Text(
                negativeButtonText,
                null,
                colorOf(ThemeColorBuilder().dismissTextColor()),
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                MaterialTheme.c(composer, MaterialTheme.`$stable`).c(),
                composer,
                0,
                0,
                65530,
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
