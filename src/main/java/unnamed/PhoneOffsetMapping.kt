package unnamed

import androidx.compose.ui.text.input.OffsetMapping

/** Cursor positions between up to ten digits and their "(xxx) xxx-xxxx" form (PhoneVisualTransformation). */
class PhoneOffsetMapping : OffsetMapping {
    override fun originalToTransformed(offset: Int): Int = when {
        offset <= 0 -> 0
        offset <= 3 -> offset + 1
        offset <= 6 -> offset + 3
        else -> minOf(offset, 10) + 4
    }

    override fun transformedToOriginal(offset: Int): Int = when {
        offset <= 1 -> 0
        offset <= 4 -> offset - 1
        offset <= 6 -> 3
        offset <= 10 -> minOf(offset - 3, 6)
        else -> offset - 4
    }
}
