/*
 * Tags a top-bar element with the button role, which accessibility services read out.
 */
package kg.paymentpage.msdk.ui.views.common

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role

/**
 * It implements the semantics lambda type, so it can be passed directly as a semantics block.
 */
private object SDKTopBarButtonSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.role = Role.Button
    }
}
