/*
 * Shows the loading screen's underlined, centered, grey cancel link and calls onCancel when it is
 * tapped. In preview mode the label is fixed English text. Otherwise it comes from the
 * "title_cancel_payment" string override.
 */
package kg.paymentpage.msdk.ui.presentation.main.screens.loading

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import kg.paymentpage.msdk.ui.TestTagsConstants
import kg.paymentpage.msdk.ui.theme.SDKTheme
import kg.paymentpage.msdk.ui.utils.extensions.core.getStringOverride

@Composable
internal fun AnimatedVisibilityScope.LoadingScreenCancelButton(
    onCancel: () -> Unit,
    isPreview: Boolean
) {
    // Remembered so the clickable keeps the same interaction source across recompositions. The
    // clickable needs it because it is given no indication.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    // The wrapper is rebuilt only when onCancel changes, so the clickable gets the same onClick
    // instance between recompositions.
    val onClick: () -> Unit = remember(onCancel) { { onCancel() } }
    Text(
        text = if (isPreview) "Cancel Payment" else "title_cancel_payment".getStringOverride(),
        // Clickable without a ripple indication
        modifier = Modifier.testTag(TestTagsConstants.CANCEL_PAYMENT_BUTTON)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            ),
        style = SDKTheme.typography.s14Normal.copy(
            color = SDKTheme.colors.mediumGrey,
            textDecoration = TextDecoration.Underline,
            textAlign = TextAlign.Center
        ),
    )
}
