// Stand-in (stubs/) for Google Pay's wallet library (not served): the calls that the payment page
// makes. As a billing stand-in it pays with no card unless a test's own call has handed it one.
package com.google.android.gms.wallet

import android.app.Activity
import com.google.android.gms.tasks.*
import com.paymentpage.msdk.core.domain.entities.init.PaymentMethod
import org.json.JSONObject

object WalletConstants {
    const val ENVIRONMENT_PRODUCTION = 1
    const val ENVIRONMENT_TEST = 3
}

class IsReadyToPayRequest private constructor(val json: String) {
    companion object {
        @JvmStatic
        fun fromJson(json: String) = IsReadyToPayRequest(json)
    }
}

class PaymentDataRequest private constructor(val json: String) {
    companion object {
        @JvmStatic
        fun fromJson(json: String) = PaymentDataRequest(json)
    }
}

class PaymentData(private val json: String) {
    fun toJson() = json
}

object Wallet {
    /** The card (PAN, expiry) in the customer's wallet; only a test's own call hands one over. */
    @Volatile
    var card: Pair<String, String>? = null

    class WalletOptions private constructor(val environment: Int) {
        class Builder {
            private var environment = WalletConstants.ENVIRONMENT_PRODUCTION
            fun setEnvironment(environment: Int) = apply { this.environment = environment }
            fun build() = WalletOptions(environment)
        }
    }

    /**
     * Both arguments are ignored, so the environment chosen in the options changes nothing here,
     * unlike the client from Google Play services.
     */
    @JvmStatic
    fun getPaymentsClient(activity: Activity, options: WalletOptions) = PaymentsClient()
}

class PaymentsClient internal constructor() {
    private fun networks(json: String) = JSONObject(json).getJSONArray("allowedPaymentMethods").getJSONObject(0)
        .getJSONObject("parameters").getJSONArray("allowedCardNetworks").let { a -> (0 until a.length()).map { a.getString(it) } }

    /** Ready when the request allows a card network. */
    fun isReadyToPay(request: IsReadyToPayRequest): Task<Boolean> = Tasks.forResult(networks(request.json).isNotEmpty())

    /** Cancelled without a card; a card of a network that the request does not allow fails. */
    fun loadPaymentData(request: PaymentDataRequest): Task<PaymentData> {
        val (pan, expiry) = Wallet.card ?: return Tasks.forCanceled()
        val brand = PaymentMethod.BRANDS.entries.firstOrNull { it.value.containsMatchIn(pan) }?.key
        if (brand?.uppercase() !in networks(request.json)) return Tasks.forException(Exception("Card network is not allowed"))
        val transaction = JSONObject(request.json).getJSONObject("transactionInfo")
        // The token is plain JSON holding the PAN, expiry, amount and currency, where Google Pay's
        // gateway token is an encrypted, signed payload.
        val token = JSONObject().put("pan", pan).put("expiry", expiry)
            .put("amount", transaction.getString("totalPrice").replace(".", "").toLong())
            .put("currency", transaction.getString("currencyCode"))
        return Tasks.forResult(PaymentData(JSONObject().put("paymentMethodData", JSONObject()
            .put("tokenizationData", JSONObject().put("type", "PAYMENT_GATEWAY").put("token", token.toString()))).toString()))
    }
}
