/*
 * Renders a customer text field whose typed characters are masked, passing the value, callback and
 * field to BaseCustomerTextField for input handling.
 */
package kg.paymentpage.msdk.ui.views.customerFields.type

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.PasswordVisualTransformation

import com.paymentpage.msdk.core.domain.entities.customer.CustomerField

@Composable
fun PasswordCustomerTextField(value: String? = null, onValueChanged: (entity: CustomerField, value: String, isValid: Boolean) -> Unit, customerField: CustomerField) =
    BaseCustomerTextField(value, onValueChanged, customerField, PasswordVisualTransformation())
