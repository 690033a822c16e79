// Stand-in (stubs/) for the payment core library's customer field entities.
package com.paymentpage.msdk.core.domain.entities.customer

enum class CustomerFieldType { TEXT, EMAIL, NUMBER, PASSWORD, SELECT }

data class CustomerField(
    val name: String,
    val type: CustomerFieldType,
    val label: String,
    val placeholder: String? = null,
    val hint: String? = null,
    val isRequired: Boolean = false,
    val isHidden: Boolean = false,
    /** A value must match it whole; [errorMessage] tells the customer when it does not. */
    val regex: String? = null,
    val errorMessage: String? = null,
    /** Shown text to sent value, for [CustomerFieldType.SELECT]. */
    val options: Map<String, String> = mapOf(),
)

data class CustomerFieldValue(val customerFieldName: String, val value: String)
