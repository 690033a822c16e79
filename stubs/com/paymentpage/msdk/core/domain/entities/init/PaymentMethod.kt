// Stand-in (stubs/) for the payment core library's payment method entities.
package com.paymentpage.msdk.core.domain.entities.init

import com.paymentpage.msdk.core.domain.entities.customer.CustomerField

enum class PaymentMethodType(val value: String) { CARD("card"), GOOGLE_PAY("google_pay"), APS("aps") }

/** A card brand that a card method accepts; [regex] matches the start of its numbers. */
class PaymentMethodCard(val code: String, val regex: Regex)

class PaymentMethod(
    val code: String,
    val name: String?,
    val type: PaymentMethodType,
    val availableCardTypes: List<String> = listOf(),
    val customerFields: List<CustomerField> = listOf(),
    val clarificationFields: List<CustomerField> = listOf(),
) {
    /** The accepted brand of [pan], or null. */
    fun cardTypeOf(pan: String): PaymentMethodCard? =
        BRANDS.filterKeys { it in availableCardTypes }.entries
            .firstOrNull { it.value.containsMatchIn(pan) }?.let { PaymentMethodCard(it.key, it.value) }

    companion object {
        val BRANDS = mapOf(
            "visa" to Regex("^4"), "mastercard" to Regex("^(5[1-5]|2[3-7])"),
            "mir" to Regex("^220[0-4]"), "amex" to Regex("^3[47]"),
        )
    }
}
