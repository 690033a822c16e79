// Stand-in (stubs/) for the payment core library and its payment server together, in process.
// The projects that it knows (methods, card types, customer fields, saved cards, translations) come
// from projects.json beside this file; payments and saved cards stay in memory for the life of the
// process. Each answer comes on the main thread after LATENCY_MS and is computed from the request:
// - init: an unknown project is PROJECT_NOT_FOUND. A payment id that the server holds unfinished is
//   returned for restore. The methods are the project's (only the forced one when a method is
//   forced), with the customer's saved cards and the translations.
// - a card (new, saved, or from a Google Pay token): a PAN that fails the Luhn check, an expiry in
//   the past or a CVV that is not 3 or 4 digits is INVALID_REQUEST.
// - then, in this order: the method's required customer fields that were not sent are asked for; its
//   clarification fields are asked for once; an APS method answers with its payment page, and
//   payAps completes it; a card payment above THREE_DS_THRESHOLD asks for 3-D Secure, and
//   threeDSecureDone completes it.
// - the end: Tokenize stores the card as a saved account of the customer and succeeds; a PAN ending
//   in 0002 is declined, one ending in 0051 declined with another try allowed; the rest succeed.
// - Google Pay: only a token that the wallet stand-in made for this payment's amount and currency.
package com.paymentpage.msdk.core

import android.os.*
import com.paymentpage.msdk.core.base.ErrorCode
import com.paymentpage.msdk.core.domain.entities.*
import com.paymentpage.msdk.core.domain.entities.customer.*
import com.paymentpage.msdk.core.domain.entities.init.*
import java.time.YearMonth
import kotlin.concurrent.thread
import org.json.JSONArray
import org.json.JSONObject

/** Card data, a saved card's id or a Google Pay token, as the method needs. */
class PayRequest(
    val methodCode: String,
    val customerFields: List<CustomerFieldValue> = listOf(),
    val pan: String? = null,
    val expiry: String? = null,
    val cvv: String? = null,
    val cardHolder: String? = null,
    val accountId: Long? = null,
    val googlePayToken: String? = null,
    val tokenize: Boolean = false,
)

sealed class PayResult {
    open val payment: Payment? = null

    class Completed(override val payment: Payment) : PayResult()
    class ThreeDSecure(override val payment: Payment, val url: String, val returnUrl: String) : PayResult()
    class Aps(override val payment: Payment, val url: String) : PayResult()
    class CustomerFields(val fields: List<CustomerField>) : PayResult()
    class ClarificationFields(val fields: List<CustomerField>) : PayResult()
    class Error(val code: ErrorCode, val message: String) : PayResult()
}

class MSDKCoreSession {
    var paymentMethods: List<PaymentMethod>? = null
        private set
    var savedAccounts: List<SavedAccount>? = null
        private set
    var translations: Map<String, String> = mapOf()
        private set
    /** The payment of this session, once the server has one. */
    var payment: Payment? = null
        private set
    private lateinit var info: PaymentInfo

    /** Answers null when the page can open, with [payment] set when the server holds it unfinished. */
    fun init(info: PaymentInfo, callback: (PayResult.Error?) -> Unit) = answer(callback) {
        this.info = info
        val project = Server.projects[info.projectId.toString()]
            ?: return@answer PayResult.Error(ErrorCode.PROJECT_NOT_FOUND, "Project ${info.projectId} not found")
        paymentMethods = project.methods.filter { info.forcePaymentMethod in listOf(null, it.code, it.type.value) }
        savedAccounts = Server.cards(info).map { (id, card) ->
            SavedAccount(id, Server.mask(card.first), Server.brand(card.first), card.second)
        }
        translations = Server.translations
        payment = Server.held[info.paymentId]?.payment?.takeUnless { it.isFinal }
        null
    }

    fun pay(request: PayRequest, callback: (PayResult) -> Unit) = answer(callback) {
        val method = paymentMethods?.firstOrNull { it.code == request.methodCode }
            ?: return@answer PayResult.Error(ErrorCode.PAYMENT_METHOD_NOT_AVAILABLE, "Method ${request.methodCode} not found")
        var (pan, expiry, cvv) = Triple(request.pan, request.expiry, request.cvv)
        if (request.accountId != null) {
            Server.cards(info)[request.accountId]?.let { pan = it.first; expiry = it.second }
        }
        if (request.googlePayToken != null) {
            val token = runCatching { JSONObject(request.googlePayToken) }.getOrNull()
            if (token?.optLong("amount") != info.paymentAmount || token.optString("currency") != info.paymentCurrency)
                return@answer PayResult.Error(ErrorCode.INVALID_REQUEST, "Google Pay token is not for this payment")
            pan = token.getString("pan"); expiry = token.getString("expiry"); cvv = "000"
        }
        if (method.type != PaymentMethodType.APS) Server.cardError(pan, expiry, cvv)?.let { return@answer it }
        val held = Held(Payment(info.paymentId, method.code, method.type, info.paymentAmount, info.paymentCurrency), method, info, request.tokenize, pan, expiry)
        held.payment.account = pan?.let(Server::mask)
        request.customerFields.forEach { held.fields[it.customerFieldName] = it.value }
        Server.held[info.paymentId] = held
        held.proceed()
    }

    fun sendCustomerFields(values: List<CustomerFieldValue>, callback: (PayResult) -> Unit) = answer(callback) {
        current { values.forEach { fields[it.customerFieldName] = it.value } }
    }

    fun sendClarificationFields(values: List<CustomerFieldValue>, callback: (PayResult) -> Unit) = answer(callback) {
        current { clarified = values.isNotEmpty() }
    }

    fun threeDSecureDone(callback: (PayResult) -> Unit) = answer(callback) { current { secured = true } }

    /** The customer has left the APS payment page. */
    fun payAps(callback: (PayResult) -> Unit) = answer(callback) { current { apsDone = true } }

    /** Takes the held payment on from where it stopped. */
    fun restore(callback: (PayResult) -> Unit) = answer(callback) { current { } }

    private fun current(change: Held.() -> Unit): PayResult {
        val held = Server.held[info.paymentId]
            ?: return PayResult.Error(ErrorCode.INVALID_REQUEST, "Payment ${info.paymentId} not found")
        if (held.payment.isFinal) return PayResult.Completed(held.payment)
        held.change()
        return held.proceed()
    }

    private fun <T : PayResult?> answer(callback: (T) -> Unit, work: () -> T) {
        thread {
            Thread.sleep(LATENCY_MS)
            val result = synchronized(Server) { work() }
            result?.payment?.let { payment = it }
            Handler(Looper.getMainLooper()).post { callback(result) }
        }
    }

    private class Held(
        val payment: Payment, val method: PaymentMethod, val info: PaymentInfo,
        val tokenize: Boolean, val pan: String?, val expiry: String?,
    ) {
        val fields = mutableMapOf<String, String>()
        var clarified = false
        var secured = false
        var apsDone = false

        fun proceed(): PayResult {
            val missing = method.customerFields.filter { it.isRequired && fields[it.name].isNullOrEmpty() }
            if (missing.isNotEmpty()) return ask(PaymentStatus.AWAITING_CUSTOMER_FIELDS,
                PayResult.CustomerFields(missing.map { it.copy(isHidden = false) }))
            if (!clarified && method.clarificationFields.isNotEmpty())
                return ask(PaymentStatus.AWAITING_CLARIFICATION, PayResult.ClarificationFields(method.clarificationFields))
            val page = "${Server.host}/${payment.id}"
            if (method.type == PaymentMethodType.APS && !apsDone)
                return ask(PaymentStatus.AWAITING_APS, PayResult.Aps(payment, "$page/aps"))
            if (method.type != PaymentMethodType.APS && !tokenize && !secured && payment.sum > THREE_DS_THRESHOLD)
                return ask(PaymentStatus.AWAITING_3DS, PayResult.ThreeDSecure(payment, "$page/3ds", "$page/3ds/return"))
            payment.status = PaymentStatus.SUCCESS
            if (tokenize) Server.save(info, pan!!, expiry!!)
            else if (pan != null && (pan.endsWith("0002") || pan.endsWith("0051"))) {
                payment.status = PaymentStatus.DECLINE
                payment.isRetryAllowed = pan.endsWith("0051")
                payment.declineReason = if (payment.isRetryAllowed) "Insufficient funds" else "Card blocked"
            }
            return PayResult.Completed(payment)
        }

        private fun ask(status: PaymentStatus, result: PayResult) = result.also { payment.status = status }
    }

    private class Project(val methods: List<PaymentMethod>, val cards: Map<String, List<Pair<String, String>>>)

    private object Server {
        /** Where the 3-D Secure and APS pages are: this machine. */
        val host = "http://" + System.getProperty("msdk.stub.host", "localhost")
        val held = mutableMapOf<String, Held>()
        private val data = JSONObject(Server::class.java.getResource("projects.json")!!.readText())
        val translations = data.getJSONObject("translations").map()
        val projects = data.getJSONObject("projects").let { p -> p.keys().asSequence().associateWith { project(p.getJSONObject(it)) } }
        /** Saved cards by project and customer: id to PAN and expiry. */
        private val saved = mutableMapOf<String, MutableMap<Long, Pair<String, String>>>()

        fun cards(info: PaymentInfo): Map<Long, Pair<String, String>> = info.customerId?.let { customer ->
            saved.getOrPut("${info.projectId}/$customer") {
                projects[info.projectId.toString()]?.cards?.get(customer).orEmpty()
                    .mapIndexed { i, card -> i + 1L to card }.toMap(mutableMapOf())
            }
        } ?: mapOf()

        fun save(info: PaymentInfo, pan: String, expiry: String) {
            val cards = cards(info) as? MutableMap ?: return
            if (cards.values.none { it.first == pan }) cards[(cards.keys.maxOrNull() ?: 0) + 1] = pan to expiry
        }

        fun mask(pan: String) = pan.take(6) + "******" + pan.takeLast(4)

        fun brand(pan: String) = PaymentMethod.BRANDS.entries.firstOrNull { it.value.containsMatchIn(pan) }?.key ?: "card"

        fun cardError(pan: String?, expiry: String?, cvv: String?): PayResult.Error? {
            val digits = pan.orEmpty().reversed().map { it.digitToIntOrNull() ?: return bad("card number") }
            if (digits.size !in 12..19 || digits.mapIndexed { i, d -> if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d }.sum() % 10 != 0)
                return bad("card number")
            val (month, year) = expiry.orEmpty().split("/").map { it.toIntOrNull() ?: 0 } + listOf(0, 0)
            if (month !in 1..12 || YearMonth.of(2000 + year, month) < YearMonth.now()) return bad("expiry")
            if (cvv.orEmpty().length !in 3..4 || cvv.orEmpty().any { !it.isDigit() }) return bad("CVV")
            return null
        }

        private fun bad(what: String) = PayResult.Error(ErrorCode.INVALID_REQUEST, "Invalid $what")

        private fun JSONArray?.objects() = (0 until (this?.length() ?: 0)).map { this!!.getJSONObject(it) }
        private fun JSONObject?.map() = this?.let { o -> o.keys().asSequence().associateWith { o.getString(it) } } ?: mapOf()
        private fun JSONObject.text(key: String) = optString(key).ifEmpty { null }

        private fun project(json: JSONObject) = Project(
            json.getJSONArray("methods").objects().map { method(it) },
            json.optJSONObject("customers")?.let { c ->
                c.keys().asSequence().associateWith { id -> c.getJSONArray(id).objects().map { it.getString("pan") to it.getString("expiry") } }
            } ?: mapOf(),
        )

        private fun method(json: JSONObject) = PaymentMethod(
            json.getString("code"), json.text("name"),
            PaymentMethodType.values().first { it.value == json.getString("type") },
            json.optJSONArray("cardTypes")?.let { a -> (0 until a.length()).map { a.getString(it) } } ?: listOf(),
            fields(json, "customerFields"), fields(json, "clarificationFields"),
        )

        private fun fields(json: JSONObject, key: String) = json.optJSONArray(key).objects().map { f ->
            CustomerField(
                f.getString("name"), CustomerFieldType.valueOf(f.optString("type", "text").uppercase()), f.getString("label"),
                f.text("placeholder"), f.text("hint"), f.optBoolean("required"), f.optBoolean("hidden"), f.text("regex"),
                f.text("errorMessage"), f.optJSONObject("options").map(),
            )
        }
    }

    companion object {
        const val LATENCY_MS = 300L
        /** In minor units. */
        const val THREE_DS_THRESHOLD = 100_000L
    }
}
