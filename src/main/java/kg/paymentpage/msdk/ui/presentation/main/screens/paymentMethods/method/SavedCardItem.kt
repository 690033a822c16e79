/*
 * Renders the expanded content of a saved-card method and sends its payment. The CVV lives in
 * local state and the customer-field values live on the method; both must pass before the pay
 * button is enabled. A tap hands the view model a PayRequest carrying the method code, the merged
 * field values, the CVV and the saved account id.
 */
package kg.paymentpage.msdk.ui.presentation.main.screens.paymentMethods.method

import androidx.compose.foundation.layout.*
import androidx.compose.material.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.paymentpage.msdk.core.PayRequest
import com.paymentpage.msdk.core.domain.entities.init.PaymentMethodType
import kg.paymentpage.msdk.ui.*
import kg.paymentpage.msdk.ui.presentation.main.pay
import kg.paymentpage.msdk.ui.presentation.main.screens.paymentMethods.method.expandable.ExpandablePaymentMethodItem
import kg.paymentpage.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod
import kg.paymentpage.msdk.ui.theme.SDKTheme
import kg.paymentpage.msdk.ui.utils.extensions.core.getStringOverride
import kg.paymentpage.msdk.ui.utils.extensions.paymentMethodLogo
import kg.paymentpage.msdk.ui.views.button.PayButton
import kg.paymentpage.msdk.ui.views.card.isCvvValid
import kg.paymentpage.msdk.ui.views.recurring.RecurringAgreements

/** A card that the customer saved: its masked number and brand; the customer gives its CVV. */
@Composable
internal fun SavedCardItem(method: UIPaymentMethod.UISavedCardPayPaymentMethod, isOnlyOneMethodOnScreen: Boolean = false) {
    val viewModel = LocalMainViewModel.current
    val paymentOptions = LocalPaymentOptions.current
    val account = method.savedAccount
    // Remembered at this level, outside the expandable content, so the typed CVV survives
    // collapsing and reopening the item.
    var cvv by remember { mutableStateOf("") }

    // The saved account's type serves as the card code for the logo lookup, with the theme's
    // default card logo when no drawable matches.
    ExpandablePaymentMethodItem(method, isOnlyOneMethodOnScreen, paymentMethodLogo(PaymentMethodType.CARD, account.type, SDKTheme.images.defaultCardLogo)) {
        Text(
            "title_expiry".getStringOverride() + " " + account.expiry,
            Modifier.testTag(TestTagsConstants.PREFIX_SAVE_CARD + TestTagsConstants.EXPIRY_TEXT_FIELD),
            style = SDKTheme.typography.s14Normal,
            color = SDKTheme.colors.neutral,
        )
        CvvField(Modifier, cvv, account.type) { cvv = it }
        val isCustomerFieldsValid = MethodCustomerFields(method)
        Spacer(Modifier.height(16.dp))
        // Enabled only when the CVV has the length its card type needs (four digits for amex,
        // three otherwise) and the visible customer fields are valid.
        PayButton(isCvvValid(cvv, account.type) && isCustomerFieldsValid) {
            // Hidden customer fields are filled from the payment options' additional fields at tap
            // time, not while the customer types.
            viewModel.pay(PayRequest(
                method.paymentMethod.code, method.customerFieldValuesToSend(paymentOptions.additionalFields),
                cvv = cvv, accountId = account.id,
            ))
        }
        RecurringAgreements()
    }
}
