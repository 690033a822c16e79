/*
 * Draws a new-card method. It holds the typed card details in local Compose state, detects the
 * card brand from the number, checks every field, and sends them with the customer fields in a
 * PayRequest. The brand in cardState drives the logo beside the number and the CVV check, and the
 * card scanner fills the same states that typing does. In Tokenize the request carries tokenize =
 * true and a save button replaces the pay button. CvvField is the CVV input, checked against a
 * brand code.
 */
package kg.paymentpage.msdk.ui.presentation.main.screens.paymentMethods.method

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.*
import androidx.compose.material.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.*
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.*
import androidx.compose.ui.unit.*
import com.paymentpage.msdk.core.PayRequest
import com.paymentpage.msdk.core.domain.entities.init.PaymentMethodCard
import kg.paymentpage.msdk.ui.*
import kg.paymentpage.msdk.ui.cardScanning.CardScanningActivityContract
import kg.paymentpage.msdk.ui.presentation.main.pay
import kg.paymentpage.msdk.ui.presentation.main.screens.paymentMethods.method.expandable.ExpandablePaymentMethodItem
import kg.paymentpage.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod
import kg.paymentpage.msdk.ui.theme.SDKTheme
import kg.paymentpage.msdk.ui.utils.extensions.core.getStringOverride
import kg.paymentpage.msdk.ui.utils.extensions.customColor
import kg.paymentpage.msdk.ui.views.button.*
import kg.paymentpage.msdk.ui.views.card.*
import kg.paymentpage.msdk.ui.views.card.panField.*
import kg.paymentpage.msdk.ui.views.common.CustomTextField
import kg.paymentpage.msdk.ui.views.recurring.RecurringAgreements

/**
 * A new card: number (with its brand's logo), expiry, CVV, card holder, card scanning, the
 * method's customer fields, and the pay button, or in Tokenize the save button.
 */
@Composable
internal fun CardPayItem(method: UIPaymentMethod.UICardPayPaymentMethod, isOnlyOneMethodOnScreen: Boolean = false) {
    val viewModel = LocalMainViewModel.current
    val paymentOptions = LocalPaymentOptions.current
    // These states live only in this composable, so what was typed is lost when it leaves
    // composition.
    var pan by remember { mutableStateOf("") }
    var expiry by remember { mutableStateOf("") }
    var cvv by remember { mutableStateOf("") }
    var cardHolder by remember { mutableStateOf("") }
    // Null before any number is entered or scanned; its code is the brand passed to the CVV check.
    val cardState = remember { mutableStateOf<PaymentMethodCard?>(null) }
    val needAnimationState = remember { mutableStateOf(false) }
    // Only the details that the scanner returns overwrite the fields; a scanned number also
    // updates the brand, as typing does.
    val scanner = rememberLauncherForActivityResult(CardScanningActivityContract()) { result ->
        result.pan?.let { pan = it; cardState.value = method.paymentMethod.cardTypeOf(it) }
        result.expiry?.let { expiry = it }
        result.cardHolderName?.let { cardHolder = it }
    }
    // The brand colour tints the scanning button and is passed to the scanner as an ARGB int.
    val brandColor = customColor(paymentOptions.brandColor)
    // The messages are looked up during composition and captured by the validation lambdas below.
    val invalidPan = "message_invalid_card_number".getStringOverride()
    val invalidExpiry = "message_invalid_expiry".getStringOverride()
    val invalidCardHolder = "message_invalid_card_holder".getStringOverride()

    ExpandablePaymentMethodItem(method, isOnlyOneMethodOnScreen, painterResource(SDKTheme.images.defaultCardLogo)) {
        BoxWithConstraints {
            // The number shrinks to fit beside the brand logo.
            val fullWidth = PanFieldIntrinsics(pan, 16.sp)().maxIntrinsicWidth
            // Example: a number 400 px wide at 16 sp with 300 px of room gets 16 × 300 / 400 = 12
            // sp; the 90 dp are left for the logo.
            val room = with(LocalDensity.current) { (maxWidth - 90.dp).toPx() }
            // Only digits are kept, at most 19 of them, and every change detects the brand again.
            CustomTextField(
                value = pan,
                onValueChanged = { value, _ -> pan = value; cardState.value = method.paymentMethod.cardTypeOf(value) },
                onValidate = { if (isPanValid(it, method.paymentMethod)) null else invalidPan },
                onFilterValueBefore = { it.filter { c -> c in '0'..'9' } },
                keyboardType = KeyboardType.Number,
                label = "title_card_number".getStringOverride(),
                isRequired = true,
                maxLength = 19,
                trailingResId = {
                    Box(Modifier.semantics { PanFieldInvisibleLambda.invoke(this) }) {
                        PanFieldLogo(pan, paymentOptions, method.paymentMethod, cardState, needAnimationState)()
                    }
                },
                testTag = TestTagsConstants.PAN_TEXT_FIELD,
                fontSize = if (fullWidth > room) (16 * room / fullWidth).sp else 16.sp,
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // formatExpiry filters the input before it is stored.
            CustomTextField(
                modifier = Modifier.weight(1f),
                value = expiry,
                onValueChanged = { value, _ -> expiry = value },
                onValidate = { if (isExpiryValid(it)) null else invalidExpiry },
                onFilterValueBefore = ::formatExpiry,
                keyboardType = KeyboardType.Number,
                label = "title_expiry".getStringOverride(),
                placeholder = "MM/YY",
                isRequired = true,
                testTag = TestTagsConstants.EXPIRY_TEXT_FIELD,
            )
            // The CVV is checked against the brand code, so changing the number can change whether
            // the same CVV is valid.
            CvvField(Modifier.weight(1f), cvv, cardState.value?.code) { cvv = it }
        }
        CustomTextField(
            value = cardHolder,
            onValueChanged = { value, _ -> cardHolder = value },
            onValidate = { if (isCardHolderValid(it)) null else invalidCardHolder },
            label = "title_card_holder".getStringOverride(),
            isRequired = true,
            testTag = TestTagsConstants.CARDHOLDER_TEXT_FIELD,
        )
        // Opens the scanner; its result comes back through the launcher above.
        TextButton(
            onClick = { scanner.launch(CardScanningActivityContract.Config(brandColor.toArgb())) },
            modifier = Modifier.testTag(TestTagsConstants.CARD_SCANNING_BUTTON),
        ) { Text("button_card_scanning".getStringOverride(), color = brandColor) }
        val isCustomerFieldsValid = MethodCustomerFields(method)
        Spacer(Modifier.height(16.dp))
        // Recomputed on each composition from the current values, so it follows every edit.
        val isValid = isPanValid(pan, method.paymentMethod) && isExpiryValid(expiry) &&
            isCvvValid(cvv, cardState.value?.code) && isCardHolderValid(cardHolder)
        // Both buttons send the same request and differ only in the tokenize flag.
        val pay = { tokenize: Boolean ->
            viewModel.pay(PayRequest(
                method.paymentMethod.code, method.customerFieldValuesToSend(paymentOptions.additionalFields),
                pan, expiry, cvv, cardHolder, tokenize = tokenize,
            ))
        }
        if (paymentOptions.actionType == SDKActionType.Tokenize) {
            // The save button gets the card validity and the customer-field validity separately,
            // not combined.
            SaveButton(
                modifier = Modifier.testTag(TestTagsConstants.SAVE_BUTTON),
                method = method,
                customerFields = method.paymentMethod.customerFields,
                isValid = isValid,
                isValidCustomerFields = isCustomerFieldsValid,
            ) { pay(true) }
        } else {
            // Paying needs both the card fields and the method's customer fields to be valid.
            PayButton(isValid && isCustomerFieldsValid) { pay(false) }
        }
        RecurringAgreements()
    }
}

/** The card's CVV, checked for the brand [cardType]. */
@Composable
internal fun CvvField(modifier: Modifier, cvv: String, cardType: String?, onCvvChanged: (String) -> Unit) {
    // Looked up during composition and captured by the validation lambda.
    val invalidCvv = "message_invalid_cvv".getStringOverride()
    // Accepts digits only, at most 4, masked on screen and typed on a numeric password keyboard;
    // validity depends on cardType.
    CustomTextField(
        modifier = modifier,
        value = cvv,
        onValueChanged = { value, _ -> onCvvChanged(value) },
        onValidate = { if (isCvvValid(it, cardType)) null else invalidCvv },
        onFilterValueBefore = { it.filter { c -> c in '0'..'9' } },
        keyboardType = KeyboardType.NumberPassword,
        visualTransformation = PasswordVisualTransformation(),
        label = "title_cvv".getStringOverride(),
        isRequired = true,
        maxLength = 4,
        testTag = TestTagsConstants.CVV_TEXT_FIELD,
    )
}
