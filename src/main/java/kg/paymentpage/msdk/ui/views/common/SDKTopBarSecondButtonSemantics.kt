/*
 * Gives a second top-bar button the button role, the same semantics as SDKTopBarButtonSemantics.
 */
package kg.paymentpage.msdk.ui.views.common

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role

private object SDKTopBarSecondButtonSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.role = Role.Button
    }
}
