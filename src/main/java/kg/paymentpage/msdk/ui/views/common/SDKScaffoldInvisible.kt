/*
 * Defines a semantics lambda that, when applied to a node, hides that node from accessibility
 * services.
 */
package kg.paymentpage.msdk.ui.views.common

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.invisibleToUser

/**
 * The opt-in is required because invisibleToUser is an experimental Compose UI API.
 */
@OptIn(ExperimentalComposeUiApi::class)
private val SDKScaffoldInvisible: SemanticsPropertyReceiver.() -> Unit = {
	invisibleToUser()
}
