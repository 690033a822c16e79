/*
 * Builds the button whose label and test tag switch to authorise when the action type is Auth. The
 * amount comes from the payment options, so the label is the same for every method: an amount of
 * 1000 in USD reads as the translated pay text followed by "10.00 USD".
 */
package kg.paymentpage.msdk.ui.views.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import kg.paymentpage.msdk.ui.*
import kg.paymentpage.msdk.ui.utils.extensions.core.getStringOverride
import kg.paymentpage.msdk.ui.utils.extensions.formatAmount

/** The button that pays (or authorises) the payment's amount, in its currency. */
@Composable
internal fun PayButton(isEnabled: Boolean, onClick: () -> Unit) {
    val options = LocalPaymentOptions.current
    val auth = options.actionType == SDKActionType.Auth
    SDKButton(
        modifier = Modifier.testTag(if (auth) TestTagsConstants.AUTHORIZE_BUTTON else TestTagsConstants.PAY_BUTTON),
        label = (if (auth) "button_authorize" else "button_pay").getStringOverride() +
            " " + formatAmount(options.paymentInfo.paymentAmount, options.paymentInfo.paymentCurrency),
        isEnabled = isEnabled,
        onClick = onClick,
    )
}
