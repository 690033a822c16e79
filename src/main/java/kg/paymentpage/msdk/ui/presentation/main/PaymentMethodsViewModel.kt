/*
 * Holds the list of payment methods shown to the customer and the one currently chosen.
 * updatePaymentMethods turns the session's methods and saved accounts into UIPaymentMethod items
 * and replaces the list through the reducer. setCurrentMethod only changes the chosen method,
 * which the pay buttons set and the APS screen reads.
 */
package kg.paymentpage.msdk.ui.presentation.main

import com.paymentpage.msdk.core.domain.entities.SavedAccount
import com.paymentpage.msdk.core.domain.entities.init.*
import kg.paymentpage.msdk.ui.SDKActionType
import kg.paymentpage.msdk.ui.base.mvi.*
import kg.paymentpage.msdk.ui.base.mvvm.BaseViewModel
import kg.paymentpage.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod

/** [currentMethod] is the method that the customer opened or pays with. */
internal data class PaymentMethodsState(
    val paymentMethods: List<UIPaymentMethod> = listOf(),
    val currentMethod: UIPaymentMethod? = null,
) : UiState

internal sealed class PaymentMethodsUiEvent : UiEvent {
    class SetCurrentMethod(val method: UIPaymentMethod?) : PaymentMethodsUiEvent()
    class SetPaymentMethods(val methods: List<UIPaymentMethod>) : PaymentMethodsUiEvent()
}

internal class PaymentMethodsReducer : Reducer<PaymentMethodsState, PaymentMethodsUiEvent>(PaymentMethodsState()) {
    /**
     * A new list resets the choice to its single method if it has exactly one, otherwise to null.
     */
    override fun reduce(oldState: PaymentMethodsState, event: PaymentMethodsUiEvent) = setState(
        when (event) {
            is PaymentMethodsUiEvent.SetCurrentMethod -> oldState.copy(currentMethod = event.method)
            is PaymentMethodsUiEvent.SetPaymentMethods ->
                PaymentMethodsState(event.methods, event.methods.singleOrNull())
        }
    )
}

internal class PaymentMethodsViewModel : BaseViewModel<PaymentMethodsState, PaymentMethodsUiEvent>() {
    override val reducer = PaymentMethodsReducer()
    override val state = reducer.state
    override val timeMachine = reducer.timeMachine

    fun setCurrentMethod(method: UIPaymentMethod?) = sendEvent(PaymentMethodsUiEvent.SetCurrentMethod(method))

    /**
     * The list of the page: the saved cards first, then the methods. Tokenize only saves a new
     * card, so it lists only card methods.
     */
    fun updatePaymentMethods(
        actionType: SDKActionType,
        paymentMethods: List<PaymentMethod>,
        savedAccounts: List<SavedAccount>,
    ) {
        val tokenize = actionType == SDKActionType.Tokenize
        val cardMethod = paymentMethods.firstOrNull { it.type == PaymentMethodType.CARD }
        // One counter numbers saved cards and methods alike, so indexes are unique across the
        // list, and saved cards are mapped first so they take the lowest numbers. With two saved
        // accounts and methods [CARD, GOOGLE_PAY], the saved cards get 0 and 1, the card 2 and
        // Google Pay 3.
        var index = 0
        // Saved cards pay through the first CARD method, so none are listed without one, or in
        // Tokenize.
        val saved = if (tokenize || cardMethod == null) listOf() else savedAccounts.map { account ->
            UIPaymentMethod.UISavedCardPayPaymentMethod(index++, account.number, cardMethod, account)
        }
        // A method without a name shows its code as its title.
        val methods = paymentMethods.filter { !tokenize || it.type == PaymentMethodType.CARD }.map { method ->
            val title = method.name ?: method.code
            when (method.type) {
                PaymentMethodType.CARD -> UIPaymentMethod.UICardPayPaymentMethod(index++, title, method)
                PaymentMethodType.GOOGLE_PAY -> UIPaymentMethod.UIGooglePayPaymentMethod(index++, title, method)
                PaymentMethodType.APS -> UIPaymentMethod.UIApsPaymentMethod(index++, title, method)
            }
        }
        sendEvent(PaymentMethodsUiEvent.SetPaymentMethods(saved + methods))
    }
}
