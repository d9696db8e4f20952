package unnamed

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.banking.bankinglibrary.branding.BrandingColors

/**
 * Built once when the file loads and shared by LoginTheme and MfaTheme; only h6, subtitle2, body1,
 * body2, button and caption styles are set, the rest keep Material's defaults.
 */
val typography: Typography = run {
    val h6Size = 20.sp
    val fontWeights = FontWeight
    val h6Weight = fontWeights.Bold
    val h6Color = Color.Black
    val h6Style = TextStyle(color = h6Color, fontSize = h6Size, fontWeight = h6Weight)
    val body1Size = 16.sp
    val body1LineHeight = 24.sp
    val body1Weight = fontWeights.Normal
    val body1Color = Color(4284177243L)
    val body1Style = TextStyle(
        color = body1Color, fontSize = body1Size, fontWeight = body1Weight, lineHeight = body1LineHeight
    )
    val body2Size = 14.sp
    val body2LineHeight = 24.sp
    val body2Weight = fontWeights.Medium
    val body2Color = Color(4284177243L)
    val body2Style = TextStyle(
        color = body2Color, fontSize = body2Size, fontWeight = body2Weight, lineHeight = body2LineHeight
    )
    val buttonSize = 14.sp
    val buttonLineHeight = 24.sp
    val buttonWeight = fontWeights.Medium
    // Button, subtitle2 and caption leave color unspecified, while body1 and body2 set one explicitly.
    val buttonStyle = TextStyle(fontSize = buttonSize, fontWeight = buttonWeight, lineHeight = buttonLineHeight)
    val subtitle2Weight = fontWeights.Medium
    val subtitle2Size = 14.sp
    val subtitle2LineHeight = 24.sp
    val subtitle2LetterSpacing = 0.1.sp
    val subtitle2Style = TextStyle(
        fontSize = subtitle2Size, fontWeight = subtitle2Weight, letterSpacing = subtitle2LetterSpacing,
        lineHeight = subtitle2LineHeight
    )
    val captionWeight = fontWeights.Normal
    val captionSize = 12.sp
    val captionLineHeight = 18.sp
    val captionLetterSpacing = 0.4.sp
    val captionStyle = TextStyle(
        fontSize = captionSize, fontWeight = captionWeight, letterSpacing = captionLetterSpacing,
        lineHeight = captionLineHeight
    )
    Typography(
        h6 = h6Style, subtitle2 = subtitle2Style, body1 = body1Style, body2 = body2Style, button = buttonStyle,
        caption = captionStyle
    )
}

/**
 * Both themes share these shapes; the large shape keeps Material's default.
 */
val shapes: Shapes = Shapes(small = RoundedCornerShape(8.dp), medium = RoundedCornerShape(16.dp))

/**
 * brandingColors must be non-null when passed, because colors!! below throws otherwise; left out,
 * it is a fresh ThemeColorBuilder.
 */
@Composable
fun LoginTheme(
    brandingColors: ThemeColorBuilder? = ThemeColorBuilder(),
    content: @Composable () -> Unit
) {
    val colors: ThemeColorBuilder? = brandingColors
    val primary = colorOf(colors!!.primaryColor)
    val onPrimary = colorOf(colors.onPrimaryColor)
    val secondary = colorOf(colors.secondaryColor)
    val onSecondary = colorOf(colors.onSecondaryColor)
    // The variant slots are the primary and secondary colors lightened halfway toward white.
    val materialColors = lightColors(
        primary = primary, primaryVariant = lighten(primary, 0.5f), secondary = secondary,
        secondaryVariant = lighten(secondary, 0.5f), onPrimary = onPrimary, onSecondary = onSecondary,
        onBackground = Color(4284177243L)
    )
    MaterialTheme(colors = materialColors, typography = typography, shapes = shapes, content = content)
}

@Composable
fun MfaTheme(
    darkTheme: Boolean = false,
    content: @Composable () -> Unit
) {
    // Left out, darkTheme is false.
    val useDarkTheme: Boolean = darkTheme
    // Colors are read from BrandingColors on every composition, not passed in as in LoginTheme.
    val primary = colorOf(BrandingColors.getPrimaryColor())
    val onPrimary = colorOf(BrandingColors.getOnPrimaryColor())
    val secondary = colorOf(BrandingColors.getSecondaryColor())
    val onSecondary = colorOf(BrandingColors.getOnSecondaryColor())
    // useDarkTheme selects darkColors; otherwise lightColors with the same arguments as LoginTheme.
    val materialColors = if (useDarkTheme) {
        darkColors(
            primary = primary, primaryVariant = lighten(primary, 0.5f), secondary = secondary,
            secondaryVariant = lighten(secondary, 0.5f), onPrimary = onPrimary, onSecondary = onSecondary,
            onBackground = Color(4284177243L)
        )
    } else {
        lightColors(
            primary = primary, primaryVariant = lighten(primary, 0.5f), secondary = secondary,
            secondaryVariant = lighten(secondary, 0.5f), onPrimary = onPrimary, onSecondary = onSecondary,
            onBackground = Color(4284177243L)
        )
    }
    MaterialTheme(colors = materialColors, typography = typography, shapes = shapes, content = content)
}

/**
 * The brand's primary colour, the same source as the primaryColor both themes use.
 */
fun getPrimaryColor(): Color {
    return colorOf(BrandingColors.getPrimaryColor())
}

fun getSecondaryColor(): Color {
    return colorOf(BrandingColors.getSecondaryColor())
}

// Blends the color toward white by the given fraction (capped at 1), keeping its alpha.
fun lighten(color: Color, fraction: Float): Color {
    // Each of the first three channel values c becomes c + (1 - c) * amount; c = 0.2 with fraction
    // 0.5 gives 0.6, and any fraction of 1 or more gives 1.0.
    val amount = Math.min(fraction, 1.0f)
    return Color(
        color.red + (1.0f - color.red) * amount,
        color.green + (1.0f - color.green) * amount,
        color.blue + (1.0f - color.blue) * amount,
        color.alpha
    )
}

fun colorOf(color: Int): Color {
    return Color(color)
}
