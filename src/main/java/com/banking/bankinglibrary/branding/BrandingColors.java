package com.banking.bankinglibrary.branding;

import androidx.browser.customtabs.CustomTabsIntent;

/**
 * The institution's brand colours (ARGB). No branding configuration reaches the app, so these are
 * the default palette: a blue primary and a teal secondary with white on them, on a white
 * background.
 */
public final class BrandingColors {

    private static final int PRIMARY = 0xFF00529B;
    private static final int ON_PRIMARY = 0xFFFFFFFF;
    private static final int BACKGROUND = 0xFFFFFFFF;
    private static final int BORDER = 0xFFD0D0D0;
    private static final int TEXT = 0xFF212121;
    private static final int TOAST = 0xFF323232;
    private static final int SECONDARY = 0xFF00897B;
    private static final int ON_SECONDARY = 0xFFFFFFFF;

    private BrandingColors() {
    }

    public static int getPrimaryColor() {
        return PRIMARY;
    }

    public static int getOnPrimaryColor() {
        return ON_PRIMARY;
    }

    public static int getBackgroundColor() {
        return BACKGROUND;
    }

    /** Links take the primary colour. */
    public static int getLinkColor() {
        return PRIMARY;
    }

    /** Accents take the primary colour. */
    public static int getAccentColor() {
        return PRIMARY;
    }

    /** Switch tracks take the primary colour. */
    public static int getSwitchColor() {
        return PRIMARY;
    }

    public static int getBorderColor() {
        return BORDER;
    }

    public static int getTextColor() {
        return TEXT;
    }

    /** The background of the app's own toasts. */
    public static int getToastColor() {
        return TOAST;
    }

    public static int getToolbarColor() {
        return PRIMARY;
    }

    /** Icons and titles on the toolbar. */
    public static int getIconColor() {
        return ON_PRIMARY;
    }

    public static int getSecondaryColor() {
        return SECONDARY;
    }

    public static int getOnSecondaryColor() {
        return ON_SECONDARY;
    }

    /** The colour scheme of browser tabs opened for the institution: light, like its palette. */
    public static int getThemeId() {
        return CustomTabsIntent.COLOR_SCHEME_LIGHT;
    }
}
