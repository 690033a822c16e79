/*
 * Shows the clarification fields from the main view model's last state and sends the filled values
 * back to the session, with no back step. Sending shows loading first.
 */
package kg.paymentpage.msdk.ui.presentation.main.screens.clarificationFields

import androidx.compose.runtime.Composable
import kg.paymentpage.msdk.ui.*
import kg.paymentpage.msdk.ui.presentation.main.screens.customerFields.FieldsScreen
import kg.paymentpage.msdk.ui.presentation.main.sendClarificationFields

/** The clarification fields that the server asks for during the payment. */
@Composable
internal fun ClarificationFieldsScreen(actionType: SDKActionType, onCancel: () -> Unit) {
    val viewModel = LocalMainViewModel.current
    FieldsScreen("title_clarification_fields", viewModel.lastState.clarificationFields, null, onCancel) {
        viewModel.sendClarificationFields(it)
    }
}
