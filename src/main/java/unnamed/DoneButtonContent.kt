package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object DoneButtonContent {
    @Composable
    fun invoke(scope: RowScope) {
        renderDoneButton(scope)
    }

    @Composable
    fun renderDoneButton(scope: RowScope) {
        // Unlike the call-support label, the colour is read from the theme rather than left unset.
        Text("Done", color = MaterialTheme.colors.onPrimary)
    }
}
