/*
 * Display-only phone formatting: filter logs the raw text, keeps at most ten characters and
 * punctuates them, pairing the result with PhoneOffsetMapping for cursor positions.
 */
package unnamed

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

import logging.AppLog

/**
 * 電話 VisualTransformation
 */
class PhoneVisualTransformation : VisualTransformation {

    val offsetMapping = PhoneOffsetMapping()
    override fun filter(text: AnnotatedString): TransformedText {

        AppLog.tree.log("AK filter : ${text.text}")

        var result = if (text.text.length >= 10) {
            text.text.slice(0..9)
        } else {
            text.text
        }

        // For example 5551234567 shows as (555) 123-4567, 5551 as (555) 1, and empty input stays
        // empty.
        var out = if (result.isNotEmpty()) "(" else ""
        for (i in 0 until result.length) {
            if (i == 3) out += ") "
            if (i == 6) out += "-"
            out += result[i]
        }
        return TransformedText(text = AnnotatedString(text = out),offsetMapping = offsetMapping)
    }


}
