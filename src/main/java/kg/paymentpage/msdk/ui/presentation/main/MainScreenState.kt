/*
 * The states that MainViewModel's reducer emits and that the main screens read. Each state is
 * built fresh, so usually one field is set and the rest keep their defaults.
 */
package kg.paymentpage.msdk.ui.presentation.main

import com.paymentpage.msdk.core.domain.entities.customer.CustomerField
import kg.paymentpage.msdk.ui.base.ErrorResult
import kg.paymentpage.msdk.ui.base.mvi.UiState

/**
 * What the main screen shows next; the state listener of MainScreen reads its fields in order.
 */
internal data class MainScreenState(
    val error: ErrorResult? = null,
    val isLoading: Boolean? = null,
    val isTryAgain: Boolean? = null,
    val finalPaymentState: FinalPaymentState? = null,
    val customerFields: List<CustomerField> = listOf(),
    val clarificationFields: List<CustomerField> = listOf(),
    val threeDSecurePageState: ThreeDSecurePageState? = null,
    val apsPageState: ApsPageState? = null,
) : UiState

/**
 * Success is only for a payment with status SUCCESS; any other completed status is a Decline.
 */
internal sealed class FinalPaymentState {
    object Success : FinalPaymentState()
    /**
     * isTryAgain comes from the declined payment's isRetryAllowed.
     */
    data class Decline(val isTryAgain: Boolean) : FinalPaymentState()
}

/** The 3-D Secure page at [url]; the payment goes on once the page reaches [returnUrl]. */
internal data class ThreeDSecurePageState(val url: String, val returnUrl: String)

internal data class ApsPageState(val paymentUrl: String)
