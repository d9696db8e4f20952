package unnamed

import androidx.compose.material.ColorsKt
import androidx.compose.material.MaterialThemeKt
import androidx.compose.material.k0_2
import androidx.compose.material.s0_2
import androidx.compose.runtime.i_2
import androidx.compose.runtime.g_2
import androidx.compose.runtime.n1_2
import androidx.compose.runtime.w1_2
import androidx.compose.ui.graphics.d0_2
import androidx.compose.ui.graphics.f0_2
import androidx.compose.ui.text.c0_2
import androidx.compose.ui.text.font.t_2

import e1.h_2
import e1.v_2

import com.banking.bankinglibrary.branding.BrandingColors

/**
 * Built once when the file loads and shared by LoginTheme and MfaTheme; only h6, subtitle2, body1,
 * body2, button and caption styles are set, the rest are null.
 */
val typography: s0_2 = run {
    val h6Size = v_2.e(20)
    val fontWeights = t_2.b
    val h6Weight = fontWeights.a()
    val h6Color = d0_2.b.a()
    val h6Style = c0_2(
        h6Color, h6Size, h6Weight, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L,
        null, null, null, 0, 0, null, 16777208, null
    )
    val body1Size = v_2.e(16)
    val body1LineHeight = v_2.e(24)
    val body1Weight = fontWeights.e()
    val body1Color = f0_2.d(4284177243L)
    val body1Style = c0_2(
        body1Color, body1Size, body1Weight, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0,
        body1LineHeight, null, null, null, 0, 0, null, 16646136, null
    )
    val body2Size = v_2.e(14)
    val body2LineHeight = v_2.e(24)
    val body2Weight = fontWeights.d()
    val body2Color = f0_2.d(4284177243L)
    val body2Style = c0_2(
        body2Color, body2Size, body2Weight, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0,
        body2LineHeight, null, null, null, 0, 0, null, 16646136, null
    )
    val buttonSize = v_2.e(14)
    val buttonLineHeight = v_2.e(24)
    val buttonWeight = fontWeights.d()
    // Button, subtitle2 and caption pass 0L for color, while body1 and body2 set one explicitly.
    val buttonStyle = c0_2(
        0L, buttonSize, buttonWeight, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0,
        buttonLineHeight, null, null, null, 0, 0, null, 16646137, null
    )
    val subtitle2Weight = fontWeights.d()
    val subtitle2Size = v_2.e(14)
    val subtitle2LineHeight = v_2.e(24)
    val subtitle2LetterSpacing = v_2.c(0.1)
    val subtitle2Style = c0_2(
        0L, subtitle2Size, subtitle2Weight, null, null, null, null, subtitle2LetterSpacing, null, null, null, 0L,
        null, null, null, 0, 0, subtitle2LineHeight, null, null, null, 0, 0, null, 16646009, null
    )
    val captionWeight = fontWeights.e()
    val captionSize = v_2.e(12)
    val captionLineHeight = v_2.e(18)
    val captionLetterSpacing = v_2.c(0.4)
    val captionStyle = c0_2(
        0L, captionSize, captionWeight, null, null, null, null, captionLetterSpacing, null, null, null, 0L,
        null, null, null, 0, 0, captionLineHeight, null, null, null, 0, 0, null, 16646009, null
    )
    s0_2(
        null, null, null, null, null, null, h6Style, null, subtitle2Style, body1Style, body2Style, buttonStyle,
        captionStyle, null, 8383, null
    )
}

/**
 * Both themes share these shapes; the third shape is left null.
 */
val shapes: k0_2 = k0_2(w.g_2.c(h_2.f(8)), w.g_2.c(h_2.f(16)), null, 4, null)

/**
 * brandingColors must be non-null unless default bit 1 is set and the default branch runs, because
 * colors!! below throws otherwise.
 */
fun LoginTheme(
    brandingColors: ThemeColorBuilder?,
    content: Function2<g_2, Int, Unit>,
    composer: g_2,
    changed: Int,
    default: Int
) {
    val currentComposer: g_2 = composer.g(389410884)
    var colors: ThemeColorBuilder? = brandingColors
    var dirty: Int
    // Example: changed = 0, default = 0, Q returns true and A returns true gives dirty = 4 or 32 =
    // 36; 36 and 91 is 36, not 18, so the body runs.
    if ((changed and 14) == 0) {
        val colorsFlag: Int = if ((default and 1) == 0) {
            if (currentComposer.Q(brandingColors)) 4 else 2
        } else {
            2
        }
        dirty = colorsFlag or changed
    } else {
        dirty = changed
    }
    if ((default and 2) != 0) {
        dirty = dirty or 48
    } else if ((changed and 112) == 0) {
        dirty = dirty or if (currentComposer.A(content)) 32 else 16
    }
    if ((dirty and 91) != 18 || !currentComposer.h()) {
        currentComposer.B()
        // In this branch colors keeps the caller's value even when default bit 1 is set, so a null
        // passed here still reaches colors!!.
        if ((changed and 1) != 0 && !currentComposer.K()) {
            currentComposer.I()
            if ((default and 1) != 0) {
                dirty = dirty and -15
            }
        } else if ((default and 1) != 0) {
            // A fresh ThemeColorBuilder replaces the argument only when default bit 1 is set.
            colors = ThemeColorBuilder()
            dirty = dirty and -15
        }
        currentComposer.t()
        if (i_2.I()) {
            i_2.U(389410884, dirty, -1, "LoginTheme (Theme.kt:150)")
        }
        val primary = colorOf(colors!!.primaryColor)
        val onPrimary = colorOf(colors.onPrimaryColor)
        val secondary = colorOf(colors.secondaryColor)
        val onSecondary = colorOf(colors.onSecondaryColor)
        // The variant slots are the primary and secondary colors lightened halfway toward white.
        val materialColors = ColorsKt.h(
            primary, lighten(primary, 0.5f), secondary, lighten(secondary, 0.5f), 0L, 0L, 0L, onPrimary,
            onSecondary, f0_2.d(4284177243L), 0L, 0L, 3184, null
        )
        // Only dirty bits 16, 32 and 64 survive, moved to 1024 to 4096; for dirty = 36 the flags
        // are 2304 and 7168 or 432 = 2480.
        MaterialThemeKt.a(materialColors, typography, shapes, content, currentComposer, dirty shl 6 and 7168 or 432, 0)
        if (i_2.I()) {
            i_2.T()
        }
    } else {
        currentComposer.I()
    }
    val scope: w1_2? = currentComposer.j()
    if (scope != null) {
        // The restart reuses the already-resolved colors and passes changed or 1 with default
        // unchanged.
        val restartColors = colors
        scope.a { nextComposer: g_2, _: Int ->
            LoginTheme(restartColors, content, nextComposer, n1_2.a(changed or 1), default)
        }
    }
}

fun MfaTheme(
    darkTheme: Boolean,
    content: Function2<g_2, Int, Unit>,
    composer: g_2,
    changed: Int,
    default: Int
) {
    val currentComposer: g_2 = composer.g(783298510)
    var useDarkTheme: Boolean = darkTheme
    // With default bit 1 set, darkTheme is ignored and the body uses false.
    val darkThemeDefault = default and 1
    var dirty: Int
    if (darkThemeDefault != 0) {
        dirty = changed or 6
    } else if ((changed and 14) == 0) {
        dirty = (if (currentComposer.a(darkTheme)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((default and 2) != 0) {
        dirty = dirty or 48
    } else if ((changed and 112) == 0) {
        dirty = dirty or if (currentComposer.A(content)) 32 else 16
    }
    if ((dirty and 91) != 18 || !currentComposer.h()) {
        if (darkThemeDefault != 0) {
            useDarkTheme = false
        }
        if (i_2.I()) {
            i_2.U(783298510, dirty, -1, "MfaTheme (Theme.kt:106)")
        }
        // Colors are read from BrandingColors on every run of the body, not passed in as in
        // LoginTheme.
        val primary = colorOf(BrandingColors.getPrimaryColor())
        val onPrimary = colorOf(BrandingColors.getOnPrimaryColor())
        val secondary = colorOf(BrandingColors.secondaryColor())
        val onSecondary = colorOf(BrandingColors.onSecondaryColor())
        // useDarkTheme selects ColorsKt.d; otherwise ColorsKt.h with the same arguments as
        // LoginTheme.
        val materialColors = if (useDarkTheme) {
            ColorsKt.d(
                primary, lighten(primary, 0.5f), secondary, lighten(secondary, 0.5f), 0L, 0L, 0L, onPrimary,
                onSecondary, f0_2.d(4284177243L), 0L, 0L, 3184, null
            )
        } else {
            ColorsKt.h(
                primary, lighten(primary, 0.5f), secondary, lighten(secondary, 0.5f), 0L, 0L, 0L, onPrimary,
                onSecondary, f0_2.d(4284177243L), 0L, 0L, 3184, null
            )
        }
        MaterialThemeKt.a(materialColors, typography, shapes, content, currentComposer, dirty shl 6 and 7168 or 432, 0)
        if (i_2.I()) {
            i_2.T()
        }
    } else {
        currentComposer.I()
    }
    val scope: w1_2? = currentComposer.j()
    if (scope != null) {
        // In the skip branch useDarkTheme was never reset, so the restart receives darkTheme
        // unchanged.
        val restartDarkTheme = useDarkTheme
        scope.a { nextComposer: g_2, _: Int ->
            MfaTheme(restartDarkTheme, content, nextComposer, n1_2.a(changed or 1), default)
        }
    }
}

/**
 * Reads brandPrimary, a different source from the primaryColor used by both themes.
 */
fun getPrimaryColor(): Long {
    return colorOf(BrandingColors.brandPrimary())
}

fun getSecondaryColor(): Long {
    return colorOf(BrandingColors.brandSecondary())
}

// Blends the color toward white by the given fraction (capped at 1), keeping its alpha.
fun lighten(color: Long, fraction: Float): Long {
    // Each of the first three channel values c becomes c + (1 - c) * amount; c = 0.2 with fraction
    // 0.5 gives 0.6, and any fraction of 1 or more gives 1.0.
    val amount = Math.min(fraction, 1.0f)
    return f0_2.e(
        d0_2.x(color) + (1.0f - d0_2.x(color)) * amount,
        d0_2.w(color) + (1.0f - d0_2.w(color)) * amount,
        d0_2.u(color) + (1.0f - d0_2.u(color)) * amount,
        d0_2.t(color),
        null,
        16,
        null
    )
}

fun colorOf(color: Int): Long {
    return f0_2.b(color)
}
