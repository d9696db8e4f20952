package com.banking.bankinglibrary.utils;

import android.graphics.Color;

/**
 * Colour arithmetic for derived shades.
 */
public final class ColorHelper {

    private ColorHelper() {
    }

    /** The same hue with 80% of the brightness, alpha kept: the shade for the status bar. */
    public static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
