package com.alvetec.rdcframework.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import com.google.android.material.button.MaterialButton

/**
 * Stand-in for the Alvetec remote-deposit framework's colour scheme (the vendor's, in no file and
 * served by no registry): only what RegistrationActivity and ErrorActivity call. One scheme per
 * process: the theme (0 keeps the manifest's), the colours and the typeface the framework's screens
 * style themselves with.
 */
class RdcSchema private constructor() {
    private val themeResId = 0
    private val primaryColor = Color.rgb(0, 87, 155)
    private val textColor = Color.BLACK
    private val buttonTextColor = Color.WHITE
    private val cautionColor = Color.rgb(249, 168, 37)
    private val stopColor = Color.rgb(198, 40, 40)
    private val customTypeface: Typeface? = null
    private val customIcons = false

    fun themeRes(): Int = themeResId
    fun getTextColor(): Int = textColor
    fun getPrimaryColor(): Int = primaryColor
    fun getCautionColor(context: Context): Int = cautionColor
    fun getStopColor(context: Context): Int = stopColor
    fun bottomBarColor(context: Context): Int = primaryColor
    fun buttonTextColor(context: Context): Int = buttonTextColor
    fun iconColor(context: Context): Int = buttonTextColor
    fun typeface(): Typeface? = customTypeface
    fun usesCustomIcon(): Boolean = customIcons

    /** A filled button takes the primary colour; otherwise it is drawn without a fill on the bar. */
    fun styleButton(context: Context, button: MaterialButton, filled: Boolean) {
        button.backgroundTintList = ColorStateList.valueOf(if (filled) primaryColor else Color.TRANSPARENT)
    }

    companion object {
        private val scheme = RdcSchema()

        fun current(): RdcSchema = scheme
    }
}
