/*
 * Lets the final result screens hand the finished payment back to the host activity.
 */
package kg.paymentpage.msdk.ui

import com.paymentpage.msdk.core.domain.entities.Payment

/**
 * Told when the customer leaves the final screen of a payment.
 */
interface PaymentDelegate {
    fun onCompleteWithSuccess(payment: Payment)

    fun onCompleteWithDecline(payment: Payment)
}
