/*
 * Drives the customer-field flows end to end through PaymentPageRule, and checks validate
 * directly. The flow tests open project 1002, fill its method fields and pay, then follow what the
 * page asks for next. The last test calls validate on fields built in place, without opening the
 * page.
 */
package kg.paymentpage.msdk.ui

import androidx.compose.ui.test.*
import com.paymentpage.msdk.core.domain.entities.customer.CustomerField
import com.paymentpage.msdk.core.domain.entities.customer.CustomerFieldType.*
import kg.paymentpage.msdk.ui.utils.extensions.core.validate
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Customer fields, in a method and asked for by the server, and clarification fields. */
@RunWith(RobolectricTestRunner::class)
class FieldsTest {
    @get:Rule
    val page = PaymentPageRule()

    private fun payWithTheMethodFields(vararg additionalFields: SDKAdditionalField) {
        page.open(projectId = 1002) { SDKPaymentOptions(it, additionalFields = additionalFields.toList()) }
        page.enterCard("4111111111111111")
        page.tag("EMAIL_CUSTOMER_FIELD").performTextInput("x@y")
        page.text("Invalid Email")
        page.compose.onNodeWithContentDescription("Choose").performClick()
        page.text("Kyrgyzstan").performClick()
        page.tag("PAY_BUTTON").assertIsNotEnabled()
        page.tag("EMAIL_CUSTOMER_FIELD").performTextInput(".kg")
        page.tag("PAY_BUTTON").performClick()
    }

    @Test
    fun hiddenFieldsComeFromTheAdditionalFieldsThenClarificationFieldsAreAsked() {
        // Passing phone as an additional field means the page does not ask for it, so the flow
        // goes straight to the clarification form.
        payWithTheMethodFields(SDKAdditionalField("phone", "996555123456"))
        page.text("A few more details")
        page.tag("ADDRESS_CUSTOMER_FIELD").performTextInput("Bishkek")
        // A code of "12" keeps confirmation off. Appending "34" makes "1234", which enables it.
        page.tag("CODE_CUSTOMER_FIELD").performTextInput("12")
        page.tag("CONFIRMATION_BUTTON").assertIsNotEnabled()
        page.tag("CODE_CUSTOMER_FIELD").performTextInput("34")
        page.tag("CONFIRMATION_BUTTON").performClick()
        page.text("Payment successful")
    }

    @Test
    fun theServerAsksForAMissingField() {
        // Without the phone, the page asks for it first. "12345" keeps confirmation off, and
        // appending "6789" to make "123456789" enables it.
        payWithTheMethodFields()
        page.text("Your details")
        page.tag("PHONE_CUSTOMER_FIELD").performTextInput("12345")
        page.tag("CONFIRMATION_BUTTON").assertIsNotEnabled()
        page.tag("PHONE_CUSTOMER_FIELD").performTextInput("6789")
        page.tag("CONFIRMATION_BUTTON").performClick()
        page.text("A few more details")
    }

    @Test
    fun backFromTheAskedFieldsLeadsToTheMethods() {
        payWithTheMethodFields()
        // Back from the asked fields returns to the method list, not to the method's form.
        page.tag("SCREEN_BACK_BUTTON").performClick()
        page.text("Payment methods")
    }

    @Test
    fun fieldChecks() {
        val field = { type: com.paymentpage.msdk.core.domain.entities.customer.CustomerFieldType, regex: String? ->
            CustomerField("f", type, "F", isRequired = true, regex = regex, options = mapOf("Choose" to "", "Kyrgyzstan" to "KG"))
        }
        // A required select holding the empty value gives the "required" message built from the
        // label F. Other wrong values give "Invalid F".
        assertEquals("F is required", field(SELECT, null).validate(""))
        assertNull(field(SELECT, null).validate("KG"))
        assertEquals("Invalid F", field(EMAIL, null).validate("a@b"))
        assertNull(field(EMAIL, null).validate("a@b.kg"))
        assertEquals("Invalid F", field(NUMBER, null).validate("12a"))
        // A regex also applies to a password field: three digits fail a four-digit pattern.
        assertEquals("Invalid F", field(PASSWORD, "\\d{4}").validate("123"))
        assertNull(field(TEXT, null).validate("a"))
    }
}
