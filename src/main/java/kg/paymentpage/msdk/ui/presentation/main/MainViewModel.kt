/*
 * Drives the main payment flow. Each action calls the core session through call, which first shows
 * loading and then feeds every PayResult the session reports into MainReducer. The reducer turns
 * each event into a whole new MainScreenState, which the screens collect from state or read from
 * lastState. The extension functions below are the actions the screens use, and each maps to one
 * session call.
 */
package kg.paymentpage.msdk.ui.presentation.main

import com.paymentpage.msdk.core.*
import com.paymentpage.msdk.core.domain.entities.*
import com.paymentpage.msdk.core.domain.entities.customer.CustomerFieldValue
import com.paymentpage.msdk.core.domain.entities.init.PaymentMethod
import com.paymentpage.msdk.core.domain.interactors.pay.googlePay.GooglePayEnvironment
import kg.paymentpage.msdk.ui.SDKActionType
import kg.paymentpage.msdk.ui.base.ErrorResult
import kg.paymentpage.msdk.ui.base.mvi.*
import kg.paymentpage.msdk.ui.base.mvvm.BaseViewModel
import kg.paymentpage.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod

internal sealed class MainScreenUiEvent : UiEvent {
    object ShowLoading : MainScreenUiEvent()
    object ShowTryAgain : MainScreenUiEvent()
    class ShowError(val error: ErrorResult) : MainScreenUiEvent()
    class ShowPayResult(val result: PayResult) : MainScreenUiEvent()
}

/**
 * reduce ignores oldState, so every event wipes the previous state; ShowLoading, for one, clears
 * any customer or clarification fields.
 */
internal class MainReducer : Reducer<MainScreenState, MainScreenUiEvent>(MainScreenState()) {
    /**
     * For example, PayResult.Completed with a payment whose status is not SUCCESS and whose
     * isRetryAllowed is true becomes Decline(true).
     */
    override fun reduce(oldState: MainScreenState, event: MainScreenUiEvent) = setState(
        when (event) {
            MainScreenUiEvent.ShowLoading -> MainScreenState(isLoading = true)
            MainScreenUiEvent.ShowTryAgain -> MainScreenState(isTryAgain = true)
            is MainScreenUiEvent.ShowError -> MainScreenState(error = event.error)
            is MainScreenUiEvent.ShowPayResult -> when (val result = event.result) {
                is PayResult.Completed -> MainScreenState(
                    finalPaymentState = if (result.payment.status == PaymentStatus.SUCCESS) FinalPaymentState.Success
                    else FinalPaymentState.Decline(result.payment.isRetryAllowed)
                )
                is PayResult.ThreeDSecure ->
                    MainScreenState(threeDSecurePageState = ThreeDSecurePageState(result.url, result.returnUrl))
                is PayResult.Aps -> MainScreenState(apsPageState = ApsPageState(result.url))
                is PayResult.CustomerFields -> MainScreenState(customerFields = result.fields)
                is PayResult.ClarificationFields -> MainScreenState(clarificationFields = result.fields)
                is PayResult.Error -> MainScreenState(error = ErrorResult(result.code, result.message))
            }
        }
    )
}

/**
 * Sends the payment to the core session and turns each answer into the next [MainScreenState].
 */
internal class MainViewModel(internal val session: MSDKCoreSession) : BaseViewModel<MainScreenState, MainScreenUiEvent>() {
    override val reducer = MainReducer()
    override val state = reducer.state
    override val timeMachine = reducer.timeMachine
    /**
     * Read live from the session on every access.
     */
    val payment: Payment? get() = session.payment

    /**
     * work runs with the session as receiver and gets a callback that wraps each PayResult in
     * ShowPayResult, so callers only name the session method.
     */
    internal fun call(showLoading: Boolean = true, work: MSDKCoreSession.((PayResult) -> Unit) -> Unit) {
        // ShowLoading goes out before the session call, so the loading state comes before any
        // result that the call reports.
        if (showLoading) sendEvent(MainScreenUiEvent.ShowLoading)
        session.work { sendEvent(MainScreenUiEvent.ShowPayResult(it)) }
    }
}

internal fun MainViewModel.pay(request: PayRequest) = call { pay(request, it) }

/**
 * Sends the method's code and customer field values together with the wallet token through pay, so
 * loading is shown first.
 */
internal fun MainViewModel.payGoogle(
    actionType: SDKActionType,
    method: UIPaymentMethod.UIGooglePayPaymentMethod,
    merchantId: String,
    token: String,
    merchantEnvironment: GooglePayEnvironment,
    recipientInfo: RecipientInfo?,
) = pay(PayRequest(method.paymentMethod.code, method.customerFieldValues, googlePayToken = token))

/**
 * Replaces the whole state with the error, without calling the session.
 */
internal fun MainViewModel.showError(error: ErrorResult) = sendEvent(MainScreenUiEvent.ShowError(error))

/**
 * Only sets isTryAgain; the session is not called.
 */
internal fun MainViewModel.tryAgain() = sendEvent(MainScreenUiEvent.ShowTryAgain)

internal fun MainViewModel.sendCustomerFields(values: List<CustomerFieldValue>) =
    call { sendCustomerFields(values, it) }

internal fun MainViewModel.sendClarificationFields(values: List<CustomerFieldValue>) =
    call { sendClarificationFields(values, it) }

internal fun MainViewModel.threeDSecureDone() = call { threeDSecureDone(it) }

/** The customer has left the APS payment page of [method]. */
internal fun saleAps(viewModel: MainViewModel, method: UIPaymentMethod.UIApsPaymentMethod) =
    viewModel.call { payAps(it) }

/** Opens the APS page of a payment that the server holds, without the loading screen. */
internal fun restoreAps(viewModel: MainViewModel, method: PaymentMethod) =
    viewModel.call(showLoading = false) { restore(it) }

/**
 * Makes the same session call as restoreAps, but shows the loading state first.
 */
internal fun restorePayment(viewModel: MainViewModel) = viewModel.call { restore(it) }
