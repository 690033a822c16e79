/*
 * Renders a customer field with a numeric keyboard. It passes a filter that keeps only digits, so
 * an input such as "12-a3" is reduced to "123".
 */
package kg.paymentpage.msdk.ui.views.customerFields.type

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.KeyboardType
import com.paymentpage.msdk.core.domain.entities.customer.CustomerField

@Composable fun NumberCustomerTextField(
    value: String? = null,
    onValueChanged: (customerField: CustomerField, value: String, isValid: Boolean) -> Unit,
    customerField: CustomerField,
) {
    BaseCustomerTextField(
        value,
        onValueChanged,
        customerField,
        keyboardType = KeyboardType.Number,
        onFilterValueBefore = { value -> value.filter { it.isDigit() } },
    )
}
