/*
 * Groups the brand colours from BrandingColors into colour pairs, fonts, toolbar colours and
 * button values. Each instance reads the colours when it is created; the fonts wrap
 * Typeface.DEFAULT, and getTypeface derives a weight from it.
 */
package com.banking.bankinglibrary.branding

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface

/**
 * The look of the modern check-deposit screens: the brand colours (BrandingColors) on a light
 * background, and the system font in the weights asked for.
 */
class BrandingTheme {
    class Colors(val primary: Int, val secondary: Int) {
        /**
         * Both main and tint return primary; secondary is only read directly.
         */
        val main get() = primary
        val tint get() = primary
    }

    class Font(private val typeface: Typeface) {
        /**
         * Uses Typeface.create(family, weight, italic), available from API 28; weight runs from 1
         * to 1000, for example 700 for bold, and italic is always off.
         */
        fun getTypeface(weight: Int): Typeface = Typeface.create(typeface, weight, false)
        fun toTypeface() = typeface
    }

    class Typography(val headline: Font)

    class Toolbar(val backgroundColor: Int, val color: Int)

    val backgroundColors = Colors(BrandingColors.getBackgroundColor(), BrandingColors.getBorderColor())
    /**
     * Secondary text is the platform's dark grey, not a brand colour.
     */
    val textColors = Colors(BrandingColors.getTextColor(), Color.DKGRAY)
    val accentColors = Colors(BrandingColors.getPrimaryColor(), BrandingColors.getSecondaryColor())
    val iconColors = Colors(BrandingColors.getPrimaryColor(), BrandingColors.getPrimaryColor())
    val titleFont = Font(Typeface.DEFAULT)
    val bodyFont = Font(Typeface.DEFAULT)
    val typography = Typography(titleFont)
    val toolbar = Toolbar(BrandingColors.getToolbarColor(), BrandingColors.getOnPrimaryColor())
    val cornerRadius = 24
    val buttonTextColor = BrandingColors.getOnPrimaryColor()
    val buttonTint: ColorStateList = ColorStateList.valueOf(BrandingColors.getPrimaryColor())
}
