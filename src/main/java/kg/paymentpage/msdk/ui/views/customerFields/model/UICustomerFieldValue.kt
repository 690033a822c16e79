/*
 * One customer field's entered value with validity, required and hidden flags.
 */
package kg.paymentpage.msdk.ui.views.customerFields.model

data class UICustomerFieldValue(
    val name: String,
    val value: String,
    val isValid: Boolean,
    val isRequired: Boolean,
    val isHidden: Boolean,
)
