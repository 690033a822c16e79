/*
 * Wraps CustomTextField for a single CustomerField, taking the label, the placeholder (falling
 * back to the hint) and the required flag from that field, and passing the field itself back with
 * every reported change. The validity sent upstream combines the text field's own verdict with
 * customerField.validate, applied after the optional transform.
 */
package kg.paymentpage.msdk.ui.views.customerFields.type

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import com.paymentpage.msdk.core.domain.entities.customer.CustomerField
import kg.paymentpage.msdk.ui.TestTagsConstants
import kg.paymentpage.msdk.ui.utils.extensions.core.validate
import kg.paymentpage.msdk.ui.views.common.CustomTextField

@Composable
fun BaseCustomerTextField(
    initialValue: String?,
    onValueChanged: (customerField: CustomerField, value: String, isValid: Boolean) -> Unit,
    customerField: CustomerField,
    visualTransformation: VisualTransformation? = VisualTransformation.None,
    keyboardType: KeyboardType = KeyboardType.Text,
    onFilterValueBefore: ((value: String) -> String)? = null,
    onTransformValueBeforeValidate: ((value: String) -> String)? = null,
    maxLength: Int? = null,
) {
    // onValidate supplies the error text the field shows. The test tag is the upper-cased label
    // followed by a fixed suffix.
    CustomTextField(
        initialValue = initialValue,
        onValueChanged = { value, isValid ->
            var isResultValid = isValid
            if (value.isNotEmpty()) {
                // The field rule is checked only for non-empty input, so an empty value keeps the
                // text field's own verdict. A null result from validate means there is no error.
                isResultValid =
                    isResultValid && customerField.validate(value, onTransformValueBeforeValidate) == null
            }
            onValueChanged(customerField, value, isResultValid)
        },
        onValidate = { value -> customerField.validate(value, onTransformValueBeforeValidate) },
        onFilterValueBefore = onFilterValueBefore,
        keyboardType = keyboardType,
        visualTransformation = visualTransformation,
        label = customerField.label,
        placeholder = customerField.placeholder ?: customerField.hint,
        isRequired = customerField.isRequired,
        maxLength = maxLength,
        testTag = customerField.label.uppercase() + TestTagsConstants.POSTFIX_CUSTOMER_FIELD,
    )
}
