/*
 * Shows the loading screen's centered subtitle in the theme's s14Normal style and tags it for UI
 * tests. Preview mode shows fixed English text instead of looking up the
 * "sub_title_loading_screen" override.
 */
package kg.paymentpage.msdk.ui.presentation.main.screens.loading

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import kg.paymentpage.msdk.ui.TestTagsConstants
import kg.paymentpage.msdk.ui.theme.SDKTheme
import kg.paymentpage.msdk.ui.utils.extensions.core.getStringOverride

@Composable
internal fun AnimatedVisibilityScope.LoadingScreenSubTitle(
    isPreview: Boolean
) {
    Text(
        text = if (isPreview) "Checking your operation status..." else "sub_title_loading_screen".getStringOverride(),
        modifier = Modifier.testTag(TestTagsConstants.LOADING_SUB_TITLE_TEXT),
        textAlign = TextAlign.Center,
        style = SDKTheme.typography.s14Normal,
    )
}
