/*
 * Starts the payment by running the core session's init once, while only the loading scaffold is
 * shown. The init callback fills the payment methods view model and packs the session's answer
 * into an InitScreenState. It then passes that state to handleInitState along with the navigator
 * and both view models.
 */
package kg.paymentpage.msdk.ui.presentation.init

import androidx.compose.runtime.*
import com.paymentpage.msdk.core.domain.entities.Payment
import com.paymentpage.msdk.core.domain.entities.init.PaymentMethod
import kg.paymentpage.msdk.ui.*
import kg.paymentpage.msdk.ui.base.ErrorResult
import kg.paymentpage.msdk.ui.base.mvi.UiState
import kg.paymentpage.msdk.ui.navigation.Navigator
import kg.paymentpage.msdk.ui.views.common.SDKScaffold

/**
 * [payment] is a payment that the server holds unfinished, to be restored.
 */
data class InitScreenState(
    val error: ErrorResult? = null,
    val isInitLoaded: Boolean = false,
    val payment: Payment? = null,
    val paymentMethods: List<PaymentMethod>? = null,
) : UiState

/**
 * Runs the session's init while it shows the loading page, then moves on from its answer.
 */
@Composable
internal fun InitScreen(
    actionType: SDKActionType,
    navigator: Navigator,
    onCancel: () -> Unit,
    onError: (ErrorResult, Boolean) -> Unit,
) {
    val session = LocalMsdkSession.current
    val paymentInfo = LocalPaymentOptions.current.paymentInfo
    val mainViewModel = LocalMainViewModel.current
    val paymentMethodsViewModel = LocalPaymentMethodsViewModel.current
    // Keyed on Unit, so init runs once each time this screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        session.init(paymentInfo) { error ->
            val methods = session.paymentMethods
            // The list is filled before handleInitState runs, so it is ready for whichever screen
            // follows; null lists become empty.
            paymentMethodsViewModel.updatePaymentMethods(actionType, methods.orEmpty(), session.savedAccounts.orEmpty())
            // isInitLoaded is true only when init succeeded and the session holds no payment to
            // restore.
            val state = InitScreenState(
                error = error?.let { ErrorResult(it.code, it.message) },
                isInitLoaded = error == null && session.payment == null,
                payment = session.payment,
                paymentMethods = methods,
            )
            handleInitState(state, onError, navigator, paymentMethodsViewModel, mainViewModel)
        }
    }
    SDKScaffold(onClose = onCancel, isLoading = true) {}
}
