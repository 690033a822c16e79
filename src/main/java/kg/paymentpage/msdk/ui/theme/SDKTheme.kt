/*
 * Defines the SDK's colours, text styles, images and dimensions and makes them reachable through
 * the SDKTheme object. The SDKTheme composable picks light or dark colours from the system setting
 * and publishes them through a composition local. It also feeds primary and background to
 * MaterialTheme, so Material widgets and SDK widgets agree. Typography and images are plain
 * singletons that do not depend on the theme.
 */
package kg.paymentpage.msdk.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.*
import androidx.compose.runtime.*
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.*
import kg.paymentpage.msdk.ui.R

/**
 * Colours that depend on isDarkTheme differ between modes; primary, mediumGrey and error are the
 * same in both.
 */
class SDKColors(val isDarkTheme: Boolean) {
    val primary = Color(0xFF1E5BD7)
    val background = if (isDarkTheme) Color(0xFF121212) else Color.White
    val text = if (isDarkTheme) Color.White else Color(0xFF1A1A1A)
    val mediumGrey = Color(0xFF8A8A8A)
    val neutral = if (isDarkTheme) Color(0xFFB0B0B0) else Color(0xFF5C5C5C)
    val error = Color(0xFFD32F2F)
}

class SDKTypography {
    val s14Normal = TextStyle(fontSize = 14.sp)
    val s16Normal = TextStyle(fontSize = 16.sp)
    val s16Bold = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold)
    val s24Bold = TextStyle(fontSize = 24.sp, fontWeight = FontWeight.Bold)
}

/** Drawable ids of the page's own pictures; card brand logos are found by paymentMethodLogoId. */
class SDKImages {
    val defaultCardLogo = R.drawable.card_logo
    val googlePayMethodResId = R.drawable.google_pay_logo
    val apsMethodResId = R.drawable.aps_logo
}

class Dimensions(val buttonHeight: Dp = 50.dp, val padding: Dp = 16.dp)

val LocalDimensions = staticCompositionLocalOf { Dimensions() }
/**
 * Defaults to light colours, so SDKTheme.colors read outside the SDKTheme composable still returns
 * a value.
 */
private val LocalColors = staticCompositionLocalOf { SDKColors(false) }

object SDKTheme {
    val colors: SDKColors
        @Composable get() = LocalColors.current
    val typography = SDKTypography()
    val images = SDKImages()
}

@Composable
fun SDKTheme(content: @Composable () -> Unit) {
    val colors = SDKColors(isSystemInDarkTheme())
    CompositionLocalProvider(LocalColors provides colors) {
        MaterialTheme(
            colors = if (colors.isDarkTheme) darkColors(primary = colors.primary, background = colors.background)
            else lightColors(primary = colors.primary, background = colors.background),
            content = content,
        )
    }
}
