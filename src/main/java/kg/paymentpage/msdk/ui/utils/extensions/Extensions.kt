package kg.paymentpage.msdk.ui.utils.extensions

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.paymentpage.msdk.core.domain.entities.init.PaymentMethodType
import kg.paymentpage.msdk.ui.theme.SDKTheme

/** The merchant's brand colour ("#RRGGBB" or "#AARRGGBB"), else the theme's primary colour. */
@Composable
fun customColor(brandColor: String?): Color =
    brandColor?.let { runCatching { Color(android.graphics.Color.parseColor(it)) }.getOrNull() }
        ?: SDKTheme.colors.primary

/**
 * The drawable named "<type>_<code>_logo" (with "_dark" behind it first in the dark theme), or 0.
 */
@SuppressLint("DiscouragedApi")
fun Context.paymentMethodLogoId(type: PaymentMethodType, code: String, isDarkTheme: Boolean): Int {
    val name = "${type.value}_${code}_logo".lowercase()
    val dark = if (isDarkTheme) resources.getIdentifier("${name}_dark", "drawable", packageName) else 0
    return if (dark != 0) dark else resources.getIdentifier(name, "drawable", packageName)
}
