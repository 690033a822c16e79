/*
 * Wraps each core PaymentMethod for the list with its position and display title, in one of four
 * variants chosen by method kind. The two mutable fields are shared UI state: MethodCustomerFields
 * writes them as the customer types and reads them back when the section is composed again.
 */
package kg.paymentpage.msdk.ui.presentation.main.screens.paymentMethods.models

import com.paymentpage.msdk.core.domain.entities.SavedAccount
import com.paymentpage.msdk.core.domain.entities.customer.CustomerFieldValue
import com.paymentpage.msdk.core.domain.entities.init.PaymentMethod

/**
 * One entry of the payment methods list. [customerFieldValues] and [isCustomerFieldsValid] keep
 * what the customer entered in the method's customer fields.
 */
sealed class UIPaymentMethod(val index: Int, val title: String, val paymentMethod: PaymentMethod) {
    /**
     * Starts empty, and a method with no visible customer fields never writes it, so sending then
     * fills only the hidden fields from additional fields.
     */
    var customerFieldValues: List<CustomerFieldValue> = listOf()
    var isCustomerFieldsValid = false

    class UICardPayPaymentMethod(index: Int, title: String, paymentMethod: PaymentMethod) :
        UIPaymentMethod(index, title, paymentMethod)

    /** A card that the customer saved earlier, paid through the card [paymentMethod]. */
    class UISavedCardPayPaymentMethod(index: Int, title: String, paymentMethod: PaymentMethod, val savedAccount: SavedAccount) :
        UIPaymentMethod(index, title, paymentMethod)

    class UIGooglePayPaymentMethod(index: Int, title: String, paymentMethod: PaymentMethod) :
        UIPaymentMethod(index, title, paymentMethod)

    class UIApsPaymentMethod(index: Int, title: String, paymentMethod: PaymentMethod) :
        UIPaymentMethod(index, title, paymentMethod)
}
