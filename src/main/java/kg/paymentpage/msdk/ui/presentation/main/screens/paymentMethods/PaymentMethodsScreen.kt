/*
 * Lists the payment methods from the collected state of the payment methods view model, drawing
 * each with the item composable for its kind. An empty list reports PAYMENT_METHOD_NOT_AVAILABLE
 * through onError as a full error, and the empty scaffold is still drawn.
 */
package kg.paymentpage.msdk.ui.presentation.main.screens.paymentMethods

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.*
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import com.paymentpage.msdk.core.base.ErrorCode
import kg.paymentpage.msdk.ui.*
import kg.paymentpage.msdk.ui.base.ErrorResult
import kg.paymentpage.msdk.ui.presentation.main.screens.paymentMethods.method.*
import kg.paymentpage.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod
import kg.paymentpage.msdk.ui.utils.extensions.core.getStringOverride
import kg.paymentpage.msdk.ui.views.common.SDKScaffold

/** The list of the payment's methods; closing it, or the system back, cancels the payment. */
@Composable
internal fun PaymentMethodsScreen(
    actionType: SDKActionType,
    onCancel: () -> Unit,
    onError: (ErrorResult, isFullError: Boolean) -> Unit,
) {
    val state by LocalPaymentMethodsViewModel.current.state.collectAsState()
    val methods = state.paymentMethods
    BackHandler(onBack = onCancel)
    // The effect runs once when the list is empty at composition. If the list fills and then
    // empties again, the effect starts anew.
    if (methods.isEmpty()) LaunchedEffect(Unit) {
        onError(ErrorResult(ErrorCode.PAYMENT_METHOD_NOT_AVAILABLE, "No payment method is available"), true)
    }
    // Tokenize lists only cards, hence its saved-cards title.
    val title = if (actionType == SDKActionType.Tokenize) "title_saved_cards" else "title_payment_methods"
    SDKScaffold(title = title.getStringOverride(), onClose = onCancel) {
        Column(Modifier.verticalScroll(rememberScrollState())) {
            val isOnlyOne = methods.size == 1
            // Keyed on index, which updatePaymentMethods makes unique, so each item keeps its own
            // remembered state when the list changes.
            methods.forEach { method ->
                key(method.index) {
                    when (method) {
                        is UIPaymentMethod.UICardPayPaymentMethod -> CardPayItem(method, isOnlyOne)
                        is UIPaymentMethod.UISavedCardPayPaymentMethod -> SavedCardItem(method, isOnlyOne)
                        is UIPaymentMethod.UIGooglePayPaymentMethod -> GooglePayItem(method, isOnlyOne)
                        is UIPaymentMethod.UIApsPaymentMethod -> ApsItem(method, isOnlyOne)
                    }
                }
            }
        }
    }
}
