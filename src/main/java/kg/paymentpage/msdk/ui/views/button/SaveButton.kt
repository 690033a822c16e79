/*
 * Picks one of three SDKButton variants based on the customer field list. A tokenize button needs
 * both validity flags and is used when one to three fields are visible. A tokenize button used
 * when all fields are hidden writes merged hidden field values into the payment method before
 * calling back. Any other case gets a confirmation button that needs only isValid.
 */
package kg.paymentpage.msdk.ui.views.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.paymentpage.msdk.core.domain.entities.customer.CustomerField
import com.paymentpage.msdk.core.domain.entities.customer.CustomerFieldValue
import kg.paymentpage.msdk.ui.LocalPaymentOptions
import kg.paymentpage.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod
import kg.paymentpage.msdk.ui.utils.extensions.core.hasVisibleCustomerFields
import kg.paymentpage.msdk.ui.utils.extensions.core.isAllCustomerFieldsHidden
import kg.paymentpage.msdk.ui.utils.extensions.core.mergeHiddenFieldsToList
import kg.paymentpage.msdk.ui.utils.extensions.core.visibleCustomerFields
import kg.paymentpage.msdk.ui.utils.extensions.core.getStringOverride

/**
 * Both validity flags default to false, so a caller that omits them gets a disabled button.
 */
@Composable
fun SaveButton(
    modifier: Modifier = Modifier,
    method: UIPaymentMethod,
    customerFields: List<CustomerField>,
    isValid: Boolean = false,
    isValidCustomerFields:Boolean = false,
    onClickButton: () -> Unit
) {
    // Read from the composition local and used only by the all-hidden branch when it is clicked.
    val additionalFields = LocalPaymentOptions.current.additionalFields


    // Кнопка "Сохранить" - показывается если есть видимые поля и их не больше трёх
    when {
        // The branches are checked from the top down. With four visible fields this branch is
        // skipped and evaluation falls through to the later branches.
        customerFields.hasVisibleCustomerFields() && customerFields.visibleCustomerFields().size <= 3 -> {
            SDKButton(
                modifier = modifier,
                label = "button_tokenize".getStringOverride(),
                isEnabled = isValid && isValidCustomerFields,
                onClick = { onClickButton() }
            )
        }
        // Кнопка "Сохранить" - показывается если все поля скрыты
        customerFields.isAllCustomerFieldsHidden() -> {
            // isValidCustomerFields is not checked here; only isValid controls the enabled state.
            SDKButton(
                modifier = modifier,
                label = "button_tokenize".getStringOverride(),
                isEnabled = isValid,
                onClick = {
                    // Передаем скрытые поля в customerFieldValues
                    val filledHiddenFields = customerFields
                        .mergeHiddenFieldsToList(
                            additionalFields,
                            method.customerFieldValues
                        )
                        .map {
                            // Each merged entry becomes a CustomerFieldValue holding its name and
                            // value. The list replaces method.customerFieldValues before
                            // onClickButton runs, so the callback sees the merged values on the
                            // same method object.
                            CustomerFieldValue(
                                customerFieldName = it.name,
                                value = it.value
                            )
                        }
                    method.customerFieldValues = filledHiddenFields
                    onClickButton()
                }
            )
        }
        // Кнопка "Продолжить" - показывается во всех остальных случаях
        else -> {
            // The fallback uses the confirmation label and ignores isValidCustomerFields.
            SDKButton(
                modifier = modifier,
                label = "button_confirmation".getStringOverride(),
                isEnabled = isValid,
                onClick = { onClickButton() }
            )
        }
    }
}
