/*
 * Collects the customer fields that the payment asks for and sends them on. CustomerFieldsScreen
 * hands the main view model's customer fields to FieldsScreen, which the clarification screen
 * reuses. FieldsScreen keeps the values and validity that CustomerFields reports, and passes the
 * values to onSend when the button is pressed.
 */
package kg.paymentpage.msdk.ui.presentation.main.screens.customerFields

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.paymentpage.msdk.core.domain.entities.customer.*
import kg.paymentpage.msdk.ui.*
import kg.paymentpage.msdk.ui.presentation.main.sendCustomerFields
import kg.paymentpage.msdk.ui.utils.extensions.core.getStringOverride
import kg.paymentpage.msdk.ui.views.button.SDKButton
import kg.paymentpage.msdk.ui.views.common.SDKScaffold
import kg.paymentpage.msdk.ui.views.customerFields.CustomerFields

/** The customer fields that the server asks for during the payment; back leads to the methods. */
@Composable
internal fun CustomerFieldsScreen(
    actionType: SDKActionType,
    onCancel: () -> Unit,
    onHavePaymentMethods: () -> Unit,
) {
    val viewModel = LocalMainViewModel.current
    // System back goes to the payment methods, as the scaffold's back arrow does.
    BackHandler(onBack = onHavePaymentMethods)
    FieldsScreen("title_customer_fields", viewModel.lastState.customerFields, onHavePaymentMethods, onCancel) {
        viewModel.sendCustomerFields(it)
    }
}

/** [fields] to fill in, then sent with the confirmation button. */
@Composable
internal fun FieldsScreen(
    title: String,
    fields: List<CustomerField>,
    onBack: (() -> Unit)?,
    onCancel: () -> Unit,
    onSend: (List<CustomerFieldValue>) -> Unit,
) {
    // Kept from the first composition, so a later state does not clear the screen, since the field
    // lists may be empty after ShowLoading.
    val shownFields = remember { fields }
    // Empty and invalid until CustomerFields first reports, so the button starts disabled.
    var values by remember { mutableStateOf(listOf<CustomerFieldValue>()) }
    var isValid by remember { mutableStateOf(false) }
    SDKScaffold(title = title.getStringOverride(), onBack = onBack, onClose = onCancel) {
        Column(Modifier.verticalScroll(rememberScrollState())) {
            // The merchant's additional fields are passed along with the fields to show.
            CustomerFields(shownFields, LocalPaymentOptions.current.additionalFields, null) { newValues, valid ->
                values = newValues
                isValid = valid
            }
            Spacer(Modifier.height(16.dp))
            SDKButton(
                modifier = Modifier.testTag(TestTagsConstants.CONFIRMATION_BUTTON),
                label = "button_confirmation".getStringOverride(),
                isEnabled = isValid,
            ) { onSend(values) }
        }
    }
}
