/*
 * Builds the form of customer fields for a payment method. It keeps one state map of all fields,
 * hidden ones included, keyed by field name. Each change from a child field updates that map, and
 * the whole list is reported back, so the caller always receives every value and not only the
 * edited one.
 */
package kg.paymentpage.msdk.ui.views.customerFields

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.*
import com.paymentpage.msdk.core.domain.entities.customer.*
import kg.paymentpage.msdk.ui.SDKAdditionalField
import kg.paymentpage.msdk.ui.utils.extensions.core.*
import kg.paymentpage.msdk.ui.views.customerFields.type.*

/**
 * Shows the visible [fields], each with the field of its type; hidden ones take their values from
 * [additionalFields]. Reports all values, and whether the customer's are valid, at once and on each change.
 */
@Composable
fun CustomerFields(
    fields: List<CustomerField>,
    additionalFields: List<SDKAdditionalField>,
    customerFieldValues: List<CustomerFieldValue>?,
    onValuesChanged: (values: List<CustomerFieldValue>, isValid: Boolean) -> Unit,
) {
    // The map is keyed on fields: a new field list rebuilds it and drops earlier edits. If two
    // fields share a name, only the last entry is kept.
    val values = remember(fields) {
        mutableStateMapOf(*fields.mergeHiddenFieldsToList(additionalFields, customerFieldValues).map { it.name to it }.toTypedArray())
    }
    // Hidden fields count as valid whatever their value, because the form shows no field in which
    // to change them.
    val report = {
        onValuesChanged(values.values.map { CustomerFieldValue(it.name, it.value) }, values.values.all { it.isValid || it.isHidden })
    }
    // Reports once per field list, so the caller has the initial values and validity before any
    // edit.
    LaunchedEffect(fields) { report() }
    // The field must already be in the map, because getValue throws otherwise. The copy keeps the
    // entry's other properties.
    val onValueChanged = { field: CustomerField, value: String, isValid: Boolean ->
        values[field.name] = values.getValue(field.name).copy(value = value, isValid = isValid)
        report()
    }
    Column {
        fields.visibleCustomerFields().forEach { field ->
            val value = values[field.name]?.value?.ifEmpty { null }
            // An empty stored value is passed to the field as null. A select field gets the option
            // key whose value matches the stored one; for example, stored "KG" with options
            // Kyrgyzstan to KG shows "Kyrgyzstan", and no match gives null.
            when (field.type) {
                CustomerFieldType.TEXT -> BaseCustomerTextField(value, onValueChanged, field)
                CustomerFieldType.EMAIL -> EmailCustomerTextField(value, onValueChanged, field)
                CustomerFieldType.NUMBER -> NumberCustomerTextField(value, onValueChanged, field)
                CustomerFieldType.PASSWORD -> PasswordCustomerTextField(value, onValueChanged, field)
                CustomerFieldType.SELECT -> SelectableCustomerField(
                    field.options.toMutableMap(),
                    field.options.entries.firstOrNull { it.value == value }?.key,
                    onValueChanged,
                    field,
                )
            }
        }
    }
}
