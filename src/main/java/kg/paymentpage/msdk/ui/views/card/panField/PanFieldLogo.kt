/*
 * Draws the small icon beside the PAN input and drives its card-type animation through two states
 * owned by the caller: the detected card and a flag that says whether to cycle logos. With text
 * entered it shows the detected card's logo. With none it shows the tinted default logo, or the
 * cycling ChangingCardTypeItems while the flag is set. Taps only flip the flag, and the cycle's
 * callbacks write back the last shown index and clear the flag.
 */
package kg.paymentpage.msdk.ui.views.card.panField

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.paymentpage.msdk.core.domain.entities.init.PaymentMethod
import com.paymentpage.msdk.core.domain.entities.init.PaymentMethodCard
import com.paymentpage.msdk.core.domain.entities.init.PaymentMethodType
import kg.paymentpage.msdk.ui.SDKPaymentOptions
import kg.paymentpage.msdk.ui.theme.SDKTheme
import kg.paymentpage.msdk.ui.utils.extensions.customColor
import kg.paymentpage.msdk.ui.utils.extensions.paymentMethodLogoId

/**
 * Picks the PAN field's icon: the detected card's logo once text exists, otherwise a tinted
 * default logo that can cycle through accepted card types.
 */
internal class PanFieldLogo(
    private val initialValue: String,
    private val paymentOptions: SDKPaymentOptions,
    private val paymentMethod: PaymentMethod,
    private val cardState: MutableState<PaymentMethodCard?>,
    private val needAnimationState: MutableState<Boolean>
) {
    /**
     * Reads both caller states during composition, so changing either one redraws the icon.
     */
    @Composable
    operator fun invoke() {
        val isDarkTheme = SDKTheme.colors.isDarkTheme
        val context = LocalContext.current
        // Kept across recompositions so a restarted cycle resumes at the last card type shown.
        var startIndex by remember {
            mutableStateOf(0)
        }

        // Any text switches to the detected-card branch, even before cardState holds a card. The
        // tap toggle in this branch flips a flag that is not read here, so a flag left true starts
        // the cycle as soon as the text is cleared.
        if (initialValue.isNotEmpty()) {
            // Keyed only on initialValue, so a new card code or theme with unchanged text keeps
            // the earlier id.
            val logoId = remember(initialValue) {
                // A null card falls back to an empty code for the lookup.
                context.paymentMethodLogoId(
                    PaymentMethodType.CARD,
                    cardState.value?.code
                        ?: "",
                    isDarkTheme
                )
            }
            // A non-positive id shows the default logo; brand tint applies only when the id is
            // exactly 0, never to a found card logo.
            Image(
                painter = painterResource(
                    id = if (logoId > 0) logoId else SDKTheme.images.defaultCardLogo // Use default logo if not found
                ),
                contentDescription = null,
                modifier = Modifier.padding(5.dp).size(25.dp).clickable(
                    onClick = remember { { needAnimationState.value = !needAnimationState.value } } // Toggle
                ),
                contentScale = ContentScale.Fit,
                colorFilter = if (logoId == 0) ColorFilter.tint(customColor(paymentOptions.brandColor)) else null
            )

        } else {
            // ChangingCardTypeItems needs at least one type, so the cycle is reachable only
            // through this branch.
            if (paymentMethod.availableCardTypes.isNotEmpty()) {
                // The cycle runs while the flag is true; its finish callback clears it, showing
                // the static logo until the next tap.
                if (needAnimationState.value) {
                    // The lambdas are remembered, so the same instances are passed on every
                    // recomposition. With startIndex 2 and three types, a full round shows 2, 0, 1
                    // and leaves startIndex at 1.
                    ChangingCardTypeItems(
                        paymentMethod.availableCardTypes,
                        startIndex,
                        remember { { index: Int -> startIndex = index } }, // Update current index
                        remember { { needAnimationState.value = false } } // Animation complete
                    )

                } else {
                    // Remembered so the click handler stays the same instance across
                    // recompositions.
                    val invoke = remember { { needAnimationState.value = true } }
                    // A tap sets the flag, and the next recomposition replaces this image with the
                    // cycle.
                    Image(painter = painterResource(SDKTheme.images.defaultCardLogo), contentDescription = null, modifier = Modifier.padding(5.dp).size(25.dp).clickable(onClick = invoke), contentScale = ContentScale.Fit, colorFilter = ColorFilter.tint(customColor(paymentOptions.brandColor)))
                }

            } else {
                // With no card types the tap still sets the flag, but this branch never reads it.
                Image(painter = painterResource(SDKTheme.images.defaultCardLogo), contentDescription = null, modifier = Modifier.padding(5.dp).size(25.dp).clickable(onClick = remember { { needAnimationState.value = true } }), contentScale = ContentScale.Fit, colorFilter = ColorFilter.tint(
                    customColor(paymentOptions.brandColor)))
            }
        }
    }
}
