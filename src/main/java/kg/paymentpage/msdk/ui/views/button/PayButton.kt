package kg.paymentpage.msdk.ui.views.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import kg.paymentpage.msdk.ui.*
import kg.paymentpage.msdk.ui.utils.extensions.core.getStringOverride

/** The button that pays (or authorises) the payment's amount, in its currency. */
@Composable
internal fun PayButton(isEnabled: Boolean, onClick: () -> Unit) {
    val options = LocalPaymentOptions.current
    val amount = options.paymentInfo.paymentAmount
    val auth = options.actionType == SDKActionType.Auth
    SDKButton(
        modifier = Modifier.testTag(if (auth) TestTagsConstants.AUTHORIZE_BUTTON else TestTagsConstants.PAY_BUTTON),
        label = (if (auth) "button_authorize" else "button_pay").getStringOverride() +
            " %d.%02d %s".format(amount / 100, amount % 100, options.paymentInfo.paymentCurrency),
        isEnabled = isEnabled,
        onClick = onClick,
    )
}
