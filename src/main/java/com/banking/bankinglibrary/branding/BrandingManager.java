package com.banking.bankinglibrary.branding;

/** How the app derives shades from the brand colours. */
public final class BrandingManager {

    /** How far the last-login toast moves from the toolbar colour (see ColorConfig.adjust). */
    public static final float toastColorRatio = 0.2f;

    private BrandingManager() {
    }
}
