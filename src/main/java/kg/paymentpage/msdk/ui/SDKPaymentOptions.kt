package kg.paymentpage.msdk.ui

import com.paymentpage.msdk.core.domain.entities.*
import com.paymentpage.msdk.core.domain.interactors.pay.googlePay.GooglePayEnvironment

/**
 * What the merchant's app hands to [PaymentActivity]. [brandColor] is a colour such as "#1E90FF".
 */
class SDKPaymentOptions(
    val paymentInfo: PaymentInfo,
    val actionType: SDKActionType = SDKActionType.Sale,
    val merchantId: String = "",
    val merchantName: String = "",
    val merchantEnvironment: GooglePayEnvironment = GooglePayEnvironment.TEST,
    val recipientInfo: RecipientInfo? = null,
    val additionalFields: List<SDKAdditionalField> = listOf(),
    val brandColor: String? = null,
    val screenDisplayModes: List<SDKScreenDisplayMode> = listOf(SDKScreenDisplayMode.DEFAULT),
)

/**
 * A value that the merchant already knows for the customer field named [type]; it fills that
 * field when the field is hidden.
 */
class SDKAdditionalField(val type: String, val value: String)
