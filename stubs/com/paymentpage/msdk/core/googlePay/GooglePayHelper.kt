// Stand-in (stubs/) for the payment core library's Google Pay helper: builds Google Pay's
// ready-to-pay and payment data requests in their JSON form.
package com.paymentpage.msdk.core.googlePay

import org.json.*

class GooglePayHelper(
    private val merchantId: String,
    private val merchantName: String,
    private val allowedCardTypes: ArrayList<String>,
) {
    private fun cardMethod() = JSONObject()
        .put("type", "CARD")
        .put("parameters", JSONObject()
            .put("allowedAuthMethods", JSONArray(listOf("PAN_ONLY", "CRYPTOGRAM_3DS")))
            .put("allowedCardNetworks", JSONArray(allowedCardTypes.map { it.uppercase() })))
        .put("tokenizationSpecification", JSONObject()
            .put("type", "PAYMENT_GATEWAY")
            .put("parameters", JSONObject().put("gateway", "paymentpage").put("gatewayMerchantId", merchantId)))

    fun createReadyToPayRequest(): JSONObject = JSONObject()
        .put("apiVersion", 2).put("apiVersionMinor", 0)
        .put("allowedPaymentMethods", JSONArray().put(cardMethod()))

    /** [amount] is in minor units. */
    fun createPaymentDataRequest(amount: Long, currency: String): JSONObject = createReadyToPayRequest()
        .put("merchantInfo", JSONObject().put("merchantName", merchantName))
        .put("transactionInfo", JSONObject()
            .put("totalPrice", "%d.%02d".format(amount / 100, amount % 100))
            .put("totalPriceStatus", "FINAL").put("currencyCode", currency))
}
