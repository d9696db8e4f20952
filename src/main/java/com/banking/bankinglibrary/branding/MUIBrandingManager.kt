package com.banking.bankinglibrary.branding

/** The themes of the modern screens; the app has the light one. */
object MUIBrandingManager {
    enum class PreferredTheme { LIGHT }

    fun getBranding(theme: PreferredTheme) = BrandingTheme()
}
