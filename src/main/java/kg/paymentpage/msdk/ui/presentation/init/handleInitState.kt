/*
 * Picks the init screen's next step from one state snapshot, checking an error first, then a
 * loaded init, then a payment to restore. A restored payment is matched by code against the loaded
 * payment methods. APS payments go to the APS restore route with that method set as current, and
 * all other payments go to the generic restore route.
 */
package kg.paymentpage.msdk.ui.presentation.init

import com.paymentpage.msdk.core.base.ErrorCode
import com.paymentpage.msdk.core.domain.entities.init.PaymentMethodType
import kg.paymentpage.msdk.ui.base.ErrorResult
import kg.paymentpage.msdk.ui.navigation.Navigator
import kg.paymentpage.msdk.ui.navigation.Route
import kg.paymentpage.msdk.ui.presentation.main.MainViewModel
import kg.paymentpage.msdk.ui.presentation.main.PaymentMethodsViewModel
import kg.paymentpage.msdk.ui.presentation.main.restoreAps
import kg.paymentpage.msdk.ui.presentation.main.restorePayment
import kg.paymentpage.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod

internal fun handleInitState(
    state: InitScreenState,
    onError: (ErrorResult, Boolean) -> Unit,
    navigator: Navigator,
    paymentMethodsViewModel: PaymentMethodsViewModel,
    mainViewModel: MainViewModel
) = when {
    // The error is checked first, so a loaded state that also has an error still reports the
    // error.
    state.error != null -> onError(state.error, true)
    state.isInitLoaded -> navigator.navigateTo(Route.Main)

    state.payment != null -> {
        val paymentMethod = state.paymentMethods?.firstOrNull { method ->
            method.code == state.payment.method
        }

        // This branch is also reached when paymentMethods is null, because the safe call then
        // yields null.
        if (paymentMethod == null) {
            onError(
                ErrorResult(
                    ErrorCode.PAYMENT_METHOD_NOT_AVAILABLE,
                    "Payment method ${state.payment.method} does not found"
                ),
                true
            )
        } else {
            if (state.payment.paymentMethodType == PaymentMethodType.APS) {
                navigator.navigateTo(Route.RestoreAps)
                paymentMethodsViewModel.setCurrentMethod(
                    UIPaymentMethod.UIApsPaymentMethod(
                        0,
                        paymentMethod.name ?: paymentMethod.code,
                        paymentMethod
                    )
                )
                restoreAps(mainViewModel, paymentMethod)
            } else {
                navigator.navigateTo(Route.Restore)
                restorePayment(mainViewModel)
            }
        }
    }

    else -> {}
}
