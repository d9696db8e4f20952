package com.banking.bankinglibrary.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.banking.bankinglibrary.utils.ErrorDisplayInfo

/** A message in a column: an icon over a title over a description. */
class VerticalIconTitleDescriptionView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val icon = ImageView(context)
    private val title = TextView(context)
    private val description = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(icon)
        addView(title)
        addView(description)
    }

    /** Shows [info]; [showAction] asks for the message's action button, which no message here has. */
    fun showMessage(info: ErrorDisplayInfo, showAction: Boolean) {
        icon.setImageResource(info.iconResId)
        title.setText(info.titleResId)
        description.text = info.description
    }

    fun setPaddingToRootView(left: Int, top: Int, right: Int, bottom: Int) = setPadding(left, top, right, bottom)
}
