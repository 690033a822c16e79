package kg.paymentpage.msdk.ui.presentation.main.screens.loading

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import kg.paymentpage.msdk.ui.theme.SDKTheme
import kg.paymentpage.msdk.ui.utils.extensions.core.getStringOverride

@Composable
internal fun AnimatedVisibilityScope.LoadingScreenSubTitle(
    isPreview: Boolean
) {
    val modifier = Modifier.testTag("LOADING_SUB_TITLE_TEXT")
    // Preview builds show fixed English text because they do not look up the
    // "sub_title_loading_screen" key.
    val subTitle =
        if (isPreview) "Checking your operation status..." else "sub_title_loading_screen".getStringOverride()
    val style = SDKTheme.typography.s14Normal
    Text(
        text = subTitle,
        modifier = modifier,
        textAlign = TextAlign.Center,
        style = style,
    )
}
