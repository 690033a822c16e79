/*
 * Renders a customer field as a text field with an email keyboard. Filtering, transformation and
 * length limit stay at their defaults, so only the field's own rules decide validity.
 */
package kg.paymentpage.msdk.ui.views.customerFields.type

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.KeyboardType
import com.paymentpage.msdk.core.domain.entities.customer.CustomerField

@Composable fun EmailCustomerTextField(
    value: String? = null,
    onValueChanged: (customerField: CustomerField, value: String, isValid: Boolean) -> Unit,
    customerField: CustomerField,
) {
    BaseCustomerTextField(
        value,
        onValueChanged,
        customerField,
        keyboardType = KeyboardType.Email,
    )
}
