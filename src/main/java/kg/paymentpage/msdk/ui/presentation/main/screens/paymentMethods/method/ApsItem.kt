/*
 * Draws an APS method as an expandable item with the disclaimer, the method's customer fields and
 * a pay button. Paying first records the method as current. It then asks the main view model to
 * pay with the method's code and the values that customerFieldValuesToSend builds from the
 * merchant's additional fields.
 */
package kg.paymentpage.msdk.ui.presentation.main.screens.paymentMethods.method

import androidx.compose.foundation.layout.*
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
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

/** An alternative payment system: the payment goes on at its own payment page. */
@Composable
internal fun ApsItem(method: UIPaymentMethod.UIApsPaymentMethod, isOnlyOneMethodOnScreen: Boolean = false) {
    val viewModel = LocalMainViewModel.current
    val paymentMethodsViewModel = LocalPaymentMethodsViewModel.current
    val additionalFields = LocalPaymentOptions.current.additionalFields

    ExpandablePaymentMethodItem(method, isOnlyOneMethodOnScreen, paymentMethodLogo(PaymentMethodType.APS, method.paymentMethod.code, SDKTheme.images.apsMethodResId)) {
        Text(
            "aps_payment_disclaimer".getStringOverride(),
            Modifier.testTag(TestTagsConstants.APS_PAYMENT_DISCLAIMER_TEXT),
            style = SDKTheme.typography.s14Normal,
            color = SDKTheme.colors.neutral,
        )
        // Draws the method's customer fields and returns whether they are valid; the pay button is
        // enabled only when they are.
        val isCustomerFieldsValid = MethodCustomerFields(method)
        Spacer(Modifier.height(16.dp))
        PayButton(isCustomerFieldsValid) {
            // Set before paying, because the APS screen reads the method from lastState and shows
            // no page without an APS method.
            paymentMethodsViewModel.setCurrentMethod(method)
            viewModel.pay(PayRequest(method.paymentMethod.code, method.customerFieldValuesToSend(additionalFields)))
        }
    }
}
