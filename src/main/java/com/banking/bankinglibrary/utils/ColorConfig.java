package com.banking.bankinglibrary.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.ColorUtils;

import com.banking.bankinglibrary.branding.BrandingColors;

import security.DeviceInfo;

/**
 * Colour state lists and colour tests built on the brand colours.
 */
public final class ColorConfig {

    private static final int UNSELECTED_NAV_ITEM = 0xFF757575;

    private ColorConfig() {
    }

    /** Bottom-nav icons and labels: the primary colour when checked, grey otherwise. */
    public static ColorStateList getNavItemColors() {
        return new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{BrandingColors.getPrimaryColor(), UNSELECTED_NAV_ITEM});
    }

    /** Link backgrounds: the link colour, darker while pressed. */
    public static ColorStateList getTintList() {
        int link = BrandingColors.getLinkColor();
        return new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{ColorHelper.darken(link), link});
    }

    /** True when the colour's luminance is below one half, so light content reads on it. */
    public static boolean isDark(int color) {
        return ColorUtils.calculateLuminance(color) < 0.5;
    }

    public static int withAlpha(int alpha, int color) {
        return ColorUtils.setAlphaComponent(color, alpha);
    }

    /** Moves the colour by ratio (0 to 1) towards white when it is dark, towards black otherwise. */
    public static int adjust(int color, float ratio) {
        return ColorUtils.blendARGB(color, isDark(color) ? Color.WHITE : Color.BLACK, ratio);
    }

    /** The toolbar's up arrow in the given colour. */
    public static Drawable getNavigationIcon(int color) {
        Drawable icon = AppCompatResources.getDrawable(DeviceInfo.getAppContext(),
                androidx.appcompat.R.drawable.abc_ic_ab_back_material).mutate();
        icon.setTint(color);
        return icon;
    }

    /** One colour in every state. */
    public static ColorStateList toColorStateList(int color) {
        return ColorStateList.valueOf(color);
    }
}
