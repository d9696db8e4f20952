/*
 * Compose building blocks shared by screens: an error dialog, a primary button colour and a
 * single-line form field. ErrorDialog passes onDismiss, wrapped in ErrorDialogDismissAction, both
 * to the dialog's dismiss request and to its dismissing button. Both callbacks default to objects
 * that do nothing, so a caller can pass only the texts. FormTextField is controlled: it shows the
 * value it is given and reports edits through onValueChanged, so the caller must hold the text in
 * state and pass it back in.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.AlertDialog
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation

/** An error's message with a confirming and a dismissing button; closing the dialog dismisses it. */
@Composable
fun ErrorDialog(
    message: String,
    positiveButtonText: String,
    negativeButtonText: String,
    onConfirm: () -> Unit = NoOpErrorDialogConfirm,
    onDismiss: () -> Unit = NoOpErrorDialogDismiss,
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

/** The colour of a screen's main button: the brand's primary colour. */
val PrimaryButtonColor: Color
    get() = getPrimaryColor()

/** A labelled text field; a masked one shows dots for a password. */
@Composable
fun FormTextField(
    label: String,
    value: String,
    onValueChanged: (String) -> Unit,
    showMaskedPassword: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Text,
) {
    // Masking changes only the visual transformation, so the text passed to onValueChanged stays
    // the plain text.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChanged,
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (showMaskedPassword) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        modifier = Modifier.fillMaxWidth(),
    )
}
