package com.banking.nydig.network.models

import com.banking.core.ui.dialogs.IconDrawableType

/**
 * What a crypto screen's dialog shows: its request code (handed back with the button pressed), an
 * icon (a drawable, or one of the types), title, message and the positive and neutral buttons.
 * The registration screen names them tagID, summary and buttonText.
 */
data class RoundedCornerDialogContents(
    val requestCode: Int,
    val iconDrawable: Int? = null,
    val iconDrawableSize: Int? = null,
    val title: String,
    val message: String,
    val positiveButtonText: String? = null,
    val neutralButtonText: String? = null,
    val iconDrawableType: IconDrawableType? = null,
) {
    constructor(tagID: Int, title: String, summary: String, buttonText: String, iconDrawableType: IconDrawableType? = null) :
        this(requestCode = tagID, title = title, message = summary, positiveButtonText = buttonText, iconDrawableType = iconDrawableType)
}
