package unnamed

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable

/** An error's message with a confirming and a dismissing button; closing the dialog dismisses it. */
@Composable
fun ErrorDialog(
    message: String,
    positiveButtonText: String,
    negativeButtonText: String,
    onConfirm: () -> Unit = ErrorDialogAction1,
    onDismiss: () -> Unit = ErrorDialogAction2,
) {
    AlertDialog(
        onDismissRequest = ErrorDialogDismissAction(onDismiss),
        text = { Text(message) },
        confirmButton = {
            TextButton(onClick = ErrorDialogConfirmAction(onConfirm)) { ErrorDialogPositiveButton(positiveButtonText).invoke(this) }
        },
        dismissButton = {
            TextButton(onClick = ErrorDialogDismissAction(onDismiss)) { ErrorDialogNegativeButton(negativeButtonText).invoke(this) }
        },
    )
}
