/*
 * Small helpers over core customer fields: translated strings, per-field validation, visibility
 * checks and the merge that produces every field's value for a request. The merge relies on
 * validate to mark each merged value valid or not.
 */
package kg.paymentpage.msdk.ui.utils.extensions.core

import androidx.compose.runtime.Composable
import com.paymentpage.msdk.core.domain.entities.customer.*
import kg.paymentpage.msdk.ui.*
import kg.paymentpage.msdk.ui.views.customerFields.model.UICustomerFieldValue

/** The text of this key in the init's translations, or the key itself. */
@Composable
fun String.getStringOverride(): String = LocalMsdkSession.current.translations[this] ?: this

/**
 * Null when [value] suits the field, else the message to show. [transform] prepares the value
 * first, as a field that formats its text needs.
 */
fun CustomerField.validate(value: String, transform: ((String) -> String)? = null): String? {
    val checked = transform?.invoke(value) ?: value
    val invalid = errorMessage ?: "Invalid $label"
    // Order matters here. An empty value is judged only by isRequired, so an optional empty field
    // passes even when it has a regex. A non-empty value is then checked by regex, then by type,
    // and the first failing check returns errorMessage or "Invalid <label>".
    return when {
        checked.isEmpty() -> if (isRequired) "$label is required" else null
        regex != null && !Regex(regex).matches(checked) -> invalid
        type == CustomerFieldType.EMAIL && !Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(checked) -> invalid
        type == CustomerFieldType.NUMBER && !checked.all { it in '0'..'9' } -> invalid
        type == CustomerFieldType.SELECT && checked !in options.values -> invalid
        else -> null
    }
}

fun List<CustomerField>.visibleCustomerFields() = filter { !it.isHidden }

fun List<CustomerField>.hasVisibleCustomerFields() = any { !it.isHidden }

/**
 * On an empty list this is true, while hasVisibleCustomerFields is false.
 */
fun List<CustomerField>.isAllCustomerFieldsHidden() = all { it.isHidden }

/**
 * Every field with its value: a hidden field takes the merchant's additional field of its name,
 * the others keep what the customer entered.
 */
fun List<CustomerField>.mergeHiddenFieldsToList(
    additionalFields: List<SDKAdditionalField>,
    customerFieldValues: List<CustomerFieldValue>?,
): List<UICustomerFieldValue> = map { field ->
    val entered = customerFieldValues?.firstOrNull { it.customerFieldName == field.name }?.value
    // A hidden field uses the additional field whose type equals its name. With no match, it falls
    // back to the entered value and then to empty text. Validity is checked without any transform.
    val value = (if (field.isHidden) additionalFields.firstOrNull { it.type == field.name }?.value else null)
        ?: entered ?: ""
    UICustomerFieldValue(field.name, value, field.validate(value) == null, field.isRequired, field.isHidden)
}
