/*
 * Animates the card-type logo through the accepted types, advancing every 400 ms once around the
 * list and reporting each shown index so the caller can resume from it. The list must not be
 * empty, as both the modulo and the indexing need at least one entry.
 */
package kg.paymentpage.msdk.ui.views.card.panField

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.paymentpage.msdk.core.domain.entities.init.PaymentMethodType
import kg.paymentpage.msdk.ui.TestTagsConstants
import kg.paymentpage.msdk.ui.theme.SDKTheme
import kg.paymentpage.msdk.ui.utils.extensions.paymentMethodLogo

/**
 * Shows the logo of each card type in turn, from [startIndex], once round; each shown index goes to
 * [onIndexChange], and [onFinish] follows the last.
 */
@Composable
internal fun ChangingCardTypeItems(
    cardTypes: List<String>,
    startIndex: Int,
    onIndexChange: (Int) -> Unit,
    onFinish: () -> Unit,
) {
    var index by remember { mutableStateOf(startIndex % cardTypes.size) }
    // Keyed on cardTypes, so a new list restarts the round. With 3 types and startIndex 4 it
    // reports 1, 2, 0, then calls onFinish with index back at 1.
    LaunchedEffect(cardTypes) {
        repeat(cardTypes.size) {
            onIndexChange(index)
            kotlinx.coroutines.delay(400)
            index = (index + 1) % cardTypes.size
        }
        onFinish()
    }
    Image(
        paymentMethodLogo(PaymentMethodType.CARD, cardTypes[index], SDKTheme.images.defaultCardLogo),
        cardTypes[index],
        Modifier.padding(5.dp).size(25.dp).testTag(cardTypes[index] + TestTagsConstants.POSTFIX_ICON),
        contentScale = ContentScale.Fit,
    )
}
