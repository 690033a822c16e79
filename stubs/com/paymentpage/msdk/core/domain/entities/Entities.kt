// Stand-in (stubs/) for the payment core library's payment entities.
package com.paymentpage.msdk.core.domain.entities

import com.paymentpage.msdk.core.domain.entities.init.PaymentMethodType
import java.io.Serializable

/** What the merchant's app asks for; [paymentAmount] is in minor units. */
data class PaymentInfo(
    val projectId: Int,
    val paymentId: String,
    val paymentAmount: Long,
    val paymentCurrency: String,
    val customerId: String? = null,
    val forcePaymentMethod: String? = null,
)

data class RecipientInfo(val walletId: String? = null, val cardHolder: String? = null)

/** A card that the customer saved earlier; [number] is masked. */
class SavedAccount(val id: Long, val number: String, val type: String, val expiry: String)

enum class PaymentStatus { PROCESSING, AWAITING_CUSTOMER_FIELDS, AWAITING_CLARIFICATION, AWAITING_3DS, AWAITING_APS, SUCCESS, DECLINE }

class Payment(
    val id: String,
    /** The code of the payment method. */
    val method: String,
    val paymentMethodType: PaymentMethodType,
    val sum: Long,
    val currency: String,
) : Serializable {
    var status = PaymentStatus.PROCESSING
    var isRetryAllowed = false
    /** The masked card number, once known. */
    var account: String? = null
    var declineReason: String? = null
    val isFinal get() = status == PaymentStatus.SUCCESS || status == PaymentStatus.DECLINE
    override fun toString() = "Payment(id=$id, method=$method, sum=$sum $currency, status=$status, account=$account" +
        (declineReason?.let { ", reason=$it" } ?: "") + ")"
}
