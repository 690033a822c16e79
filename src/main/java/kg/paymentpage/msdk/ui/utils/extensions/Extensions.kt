/*
 * Helpers for colours, card logos and amounts. customColor lets parseColor fail inside
 * runCatching, so a malformed or null brand colour falls back to the theme's primary. Logos are
 * found by building a drawable name and asking the app's resources for its id, where 0 means no
 * such drawable; the composable wrapper turns that id into a painter with a fallback.
 */
package kg.paymentpage.msdk.ui.utils.extensions

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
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
    // In the dark theme the "_dark" variant wins when it exists; otherwise the plain name is
    // looked up as well.
    val dark = if (isDarkTheme) resources.getIdentifier("${name}_dark", "drawable", packageName) else 0
    return if (dark != 0) dark else resources.getIdentifier(name, "drawable", packageName)
}

/** The logo of the method [type] [code] in the current theme, else the drawable [defaultId]. */
@Composable
fun paymentMethodLogo(type: PaymentMethodType, code: String, defaultId: Int): Painter {
    val id = LocalContext.current.paymentMethodLogoId(type, code, SDKTheme.colors.isDarkTheme)
    // Any id that is not positive, including the 0 of a failed lookup, uses defaultId.
    return painterResource(if (id > 0) id else defaultId)
}

/** An amount in minor units with its currency: 1000 USD is "10.00 USD". */
fun formatAmount(amount: Long, currency: String) = "%d.%02d %s".format(amount / 100, amount % 100, currency)
