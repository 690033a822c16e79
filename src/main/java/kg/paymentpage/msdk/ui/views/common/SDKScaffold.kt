/*
 * Lays out the frame shared by the payment page's screens: a full-size column in the theme's
 * background and padding, a header row, an optional spinner, and then the screen's content. The
 * content runs in the same column, so it may use ColumnScope modifiers such as weight.
 */
package kg.paymentpage.msdk.ui.views.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.*
import androidx.compose.material.*
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.*
import androidx.compose.ui.platform.testTag
import kg.paymentpage.msdk.ui.TestTagsConstants
import kg.paymentpage.msdk.ui.theme.*

/** A page of the payment page: a top bar with its title, back and close buttons, then [content]. */
@Composable
internal fun SDKScaffold(
    title: String? = null,
    onBack: (() -> Unit)? = null,
    onClose: (() -> Unit)? = null,
    isLoading: Boolean = false,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(Modifier.fillMaxSize().background(SDKTheme.colors.background).padding(LocalDimensions.current.padding)) {
        // The title takes all the width the buttons leave, which keeps the close button at the
        // right end whether or not a back button is shown. A null title draws an empty text, which
        // still takes that space.
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // A button is drawn only when its callback is given, so passing null is how a screen
            // hides it. Its test tag is how tests find it.
            if (onBack != null) IconButton(onBack, Modifier.testTag(TestTagsConstants.SCREEN_BACK_BUTTON)) {
                Icon(Icons.Default.ArrowBack, "back", tint = SDKTheme.colors.neutral)
            }
            Text(
                title ?: "",
                Modifier.weight(1f).testTag(TestTagsConstants.SCREEN_TITLE_TEXT),
                style = SDKTheme.typography.s24Bold,
                color = SDKTheme.colors.text,
            )
            if (onClose != null) IconButton(onClose, Modifier.testTag(TestTagsConstants.SCREEN_CLOSE_BUTTON)) {
                Icon(Icons.Default.Close, "close", tint = SDKTheme.colors.neutral)
            }
        }
        // The spinner is drawn above the content rather than in place of it, so the content stays
        // composed while loading.
        if (isLoading) CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally).padding(LocalDimensions.current.padding))
        content()
    }
}
