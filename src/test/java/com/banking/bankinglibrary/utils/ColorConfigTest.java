/*
 * Checks the colour helpers: ColorHelper.darken, the darkness test and alpha setter in
 * ColorConfig, and the state lists built from the branding colours. Robolectric provides
 * android.graphics.Color, so the HSV conversions here are the platform's own.
 */
package com.banking.bankinglibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.ColorStateList;
import android.graphics.Color;

import com.banking.bankinglibrary.branding.BrandingColors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorConfigTest {

    @Test
    public void darkenKeepsHueAndAlphaAndLowersBrightness() {
        float[] before = new float[3];
        float[] after = new float[3];
        // Alpha is 0x80 and the RGB channels all differ, so a change to alpha or hue would show in
        // the checks below.
        int color = 0x80C08040;
        Color.colorToHSV(color, before);
        int darker = ColorHelper.darken(color);
        Color.colorToHSV(darker, after);

        assertEquals(0x80, Color.alpha(darker));
        // Hue may drift by up to one degree because the darker colour is rounded back to 8-bit
        // channels.
        assertEquals(before[0], after[0], 1f);
        // Brightness is scaled to 80 percent: the largest channel 0xC0 gives V of about 0.753, so
        // about 0.602 is expected.
        assertEquals(before[2] * 0.8f, after[2], 0.01f);
    }

    @Test
    public void darkAndLightColoursAreToldApart() {
        // The brand primary colour is expected to count as dark.
        assertTrue(ColorConfig.isDark(BrandingColors.getPrimaryColor()));
        assertTrue(ColorConfig.isDark(Color.BLACK));
        assertFalse(ColorConfig.isDark(Color.WHITE));
        // Yellow is expected to read as light even though its blue channel is zero.
        assertFalse(ColorConfig.isDark(Color.YELLOW));
        // 153 is 0x99, so withAlpha swaps only the alpha byte and keeps white's RGB bits.
        assertEquals(0x99FFFFFF, ColorConfig.withAlpha(153, Color.WHITE));
    }

    @Test
    public void checkedNavItemTakesThePrimaryColour() {
        ColorStateList colors = ColorConfig.getNavItemColors();
        int checked = colors.getColorForState(new int[]{android.R.attr.state_checked}, 0);
        // An empty state set matches the list's default entry, which must differ from the checked
        // colour.
        int unchecked = colors.getColorForState(new int[]{}, 0);

        assertEquals(BrandingColors.getPrimaryColor(), checked);
        assertTrue(unchecked != checked);
        // The pressed state of the tint list is expected to use the link colour darkened by the
        // same helper.
        assertEquals(ColorHelper.darken(BrandingColors.getLinkColor()),
                ColorConfig.getTintList().getColorForState(new int[]{android.R.attr.state_pressed}, 0));
    }
}
