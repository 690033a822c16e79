/*
 * The waiting screen shown while the payment is in progress: a title, a subtitle, a spinner in the
 * theme's primary colour and a cancel button that calls onCancel.
 */
package kg.paymentpage.msdk.ui.presentation.main.screens.loading

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.*
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.*
import androidx.compose.ui.unit.dp
import kg.paymentpage.msdk.ui.theme.SDKTheme
import kg.paymentpage.msdk.ui.views.common.SDKScaffold

/** Waits for the payment's answer; the customer may cancel the payment meanwhile. */
@Composable
internal fun LoadingScreen(onCancel: () -> Unit) {
    // No onClose is passed to the scaffold, so cancelling goes through the button below.
    SDKScaffold {
        // visible is always true, so the content is always shown.
        AnimatedVisibility(visible = true, modifier = Modifier.fillMaxSize()) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            ) {
                LoadingScreenTitle(isPreview = false)
                LoadingScreenSubTitle(isPreview = false)
                CircularProgressIndicator(Modifier.padding(16.dp), color = SDKTheme.colors.primary)
                LoadingScreenCancelButton(onCancel = onCancel, isPreview = false)
            }
        }
    }
}
