/*
 * Provides a semantics block that marks a node as invisible to screen readers and other
 * accessibility services.
 */
package kg.paymentpage.msdk.ui.views.common

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.invisibleToUser

/**
 * The opt-in is needed because invisibleToUser is experimental.
 */
@OptIn(ExperimentalComposeUiApi::class)
private val SDKScaffoldWebViewInvisible: SemanticsPropertyReceiver.() -> Unit = {
	invisibleToUser()
}
