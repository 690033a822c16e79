/*
 * Shared semantics lambda that hides a Compose node from accessibility services, usable wherever a
 * semantics block is accepted.
 */
package kg.paymentpage.msdk.ui.views.card.panField

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.invisibleToUser

internal object PanFieldInvisibleLambda : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Required because invisibleToUser is an experimental Compose UI API.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.invisibleToUser()

    }
}
