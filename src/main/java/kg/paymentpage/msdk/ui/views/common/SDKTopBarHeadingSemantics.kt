/*
 * Marks a top-bar element as a heading, so screen readers can jump to it.
 */
package kg.paymentpage.msdk.ui.views.common

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading

private object SDKTopBarHeadingSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.heading()
    }
}
