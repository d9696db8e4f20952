package unnamed

import com.banking.bankinglibrary.branding.BrandingColors

/**
 * The brand colours LoginTheme builds its Material colours from, read when this is created.
 */
class ThemeColorBuilder {
    val primaryColor: Int = BrandingColors.getPrimaryColor()
    val onPrimaryColor: Int = BrandingColors.getOnPrimaryColor()
    val secondaryColor: Int = BrandingColors.getSecondaryColor()
    val onSecondaryColor: Int = BrandingColors.getOnSecondaryColor()

    /** The text colour on a button in the primary colour (the login button, LoginButtonTextLambda). */
    fun build(): Int = onPrimaryColor

    /** The confirming button's text in a dialog (ErrorDialog). */
    fun confirmTextColor(): Int = primaryColor

    /** The dismissing button's text in a dialog (ErrorDialog). */
    fun dismissTextColor(): Int = BrandingColors.getTextColor()
}
