/*
 * Shows a payment method's visible customer fields, reports whether they are valid, and builds the
 * full list of field values that a payment request sends. What the customer types is stored on the
 * UIPaymentMethod object itself, so it outlives the expandable section that hosts the fields.
 */
package kg.paymentpage.msdk.ui.presentation.main.screens.paymentMethods.method

import androidx.compose.runtime.*
import com.paymentpage.msdk.core.domain.entities.customer.CustomerFieldValue
import kg.paymentpage.msdk.ui.*
import kg.paymentpage.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod
import kg.paymentpage.msdk.ui.utils.extensions.core.*
import kg.paymentpage.msdk.ui.views.customerFields.CustomerFields

/**
 * The method's customer fields, when some are visible, kept on the method as they change.
 * Returns whether the ones that the customer fills in are valid.
 */
@Composable
internal fun MethodCustomerFields(method: UIPaymentMethod): Boolean {
    val fields = method.paymentMethod.customerFields
    // With no visible field the method counts as valid, whatever isCustomerFieldsValid holds.
    if (!fields.hasVisibleCustomerFields()) return true
    // Seeded from the method so that a section opened again shows the last result. The method's
    // plain vars are not observable, so this state is what makes the caller recompose.
    var isValid by remember { mutableStateOf(method.isCustomerFieldsValid) }
    CustomerFields(fields, LocalPaymentOptions.current.additionalFields, method.customerFieldValues) { values, valid ->
        method.customerFieldValues = values
        method.isCustomerFieldsValid = valid
        isValid = valid
    }
    return isValid
}

/** What the customer entered, with the hidden fields filled from [additionalFields]. */
internal fun UIPaymentMethod.customerFieldValuesToSend(additionalFields: List<SDKAdditionalField>) =
    paymentMethod.customerFields.mergeHiddenFieldsToList(additionalFields, customerFieldValues)
        .map { CustomerFieldValue(it.name, it.value) }
