/*
 * Shows the loading screen's centered title in s24Bold. It uses fixed English text in preview mode
 * and the "title_loading_screen" string override otherwise.
 */
package kg.paymentpage.msdk.ui.presentation.main.screens.loading

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.focusable
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import kg.paymentpage.msdk.ui.TestTagsConstants
import kg.paymentpage.msdk.ui.theme.SDKTheme
import kg.paymentpage.msdk.ui.utils.extensions.core.getStringOverride

/**
 * Opt-in is required because testTagsAsResourceId is experimental Compose UI API.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun AnimatedVisibilityScope.LoadingScreenTitle(
    isPreview: Boolean
) {
    // The semantics block exposes test tags as resource IDs, so UiAutomator-based tools can find
    // LOADING_TITLE_TEXT. focusable lets the title take focus.
    Text(
        text = if (isPreview) "Just a moment" else "title_loading_screen".getStringOverride(),
        modifier = Modifier
            .semantics { testTagsAsResourceId = true }
            .focusable()
            .testTag(TestTagsConstants.LOADING_TITLE_TEXT),
        textAlign = TextAlign.Center,
        style = SDKTheme.typography.s24Bold,
    )
}
