/*
 * Shows the Google Pay button as a full-width Compose element by handing drawing to the Google Pay
 * library's PayButton. It takes its height from the SDK's LocalDimensions and carries a test tag
 * so UI tests can find it.
 */
package kg.paymentpage.msdk.ui.views.button

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.google.pay.button.ButtonTheme
import com.google.pay.button.ButtonType
import com.google.pay.button.PayButton
import kg.paymentpage.msdk.ui.TestTagsConstants
import kg.paymentpage.msdk.ui.theme.LocalDimensions
import kg.paymentpage.msdk.ui.theme.SDKTheme

/**
 * The caller's allowedPaymentMethods string, onClick and enabled flag go to PayButton unchanged.
 */
@Composable
fun GooglePayButton(
    allowedPaymentMethods: String,
    onClick:() -> Unit,
    enabled: Boolean
) {
    // The button theme is the opposite of the SDK palette, so a dark SDK theme gives a light
    // button.
    PayButton(
        modifier = Modifier
            .height(LocalDimensions.current.buttonHeight)
            .fillMaxWidth()
            .testTag(TestTagsConstants.GOOGLE_PAY_BUTTON),
        onClick = onClick,
        allowedPaymentMethods = allowedPaymentMethods,
        type = ButtonType.Pay,
        theme = if (SDKTheme.colors.isDarkTheme) ButtonTheme.Light else ButtonTheme.Dark,
        radius = 6.dp,
        enabled = enabled
    )
}
