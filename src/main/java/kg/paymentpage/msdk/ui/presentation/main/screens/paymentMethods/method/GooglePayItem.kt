/*
 * Renders the Google Pay entry on the payment methods screen and carries a payment from the button
 * tap to the main view model's Google Pay call. Unless Google Pay is the forced method, a wallet
 * client runs a readiness check that enables the button. A tap launches the Google Pay activity
 * through an activity-result contract, whose result either shows an error or passes the token on
 * to payGoogle. The customer fields choose the layout: visible fields get an expandable form,
 * while hidden-only fields are merged into the method before paying. The local flags
 * isClickEnabled and isFormOpened are shared by the launcher and the buttons, and disable the
 * button while the sheet is open.
 */
package kg.paymentpage.msdk.ui.presentation.main.screens.paymentMethods.method

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.paymentpage.msdk.core.base.ErrorCode
import com.paymentpage.msdk.core.domain.entities.customer.CustomerFieldValue
import com.paymentpage.msdk.core.domain.entities.init.PaymentMethodType
import com.paymentpage.msdk.core.domain.interactors.pay.googlePay.GooglePayEnvironment
import com.paymentpage.msdk.core.googlePay.GooglePayHelper
import kg.paymentpage.msdk.ui.LocalMainViewModel
import kg.paymentpage.msdk.ui.LocalPaymentMethodsViewModel
import kg.paymentpage.msdk.ui.LocalPaymentOptions
import kg.paymentpage.msdk.ui.PaymentActivity
import kg.paymentpage.msdk.ui.base.ErrorResult
import kg.paymentpage.msdk.ui.googlePay.GooglePayActivityContract
import kg.paymentpage.msdk.ui.presentation.main.payGoogle
import kg.paymentpage.msdk.ui.presentation.main.showError
import kg.paymentpage.msdk.ui.presentation.main.screens.paymentMethods.method.expandable.ExpandablePaymentMethodItem
import kg.paymentpage.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod
import kg.paymentpage.msdk.ui.theme.SDKTheme
import kg.paymentpage.msdk.ui.utils.extensions.core.hasVisibleCustomerFields
import kg.paymentpage.msdk.ui.utils.extensions.core.isAllCustomerFieldsHidden
import kg.paymentpage.msdk.ui.utils.extensions.core.mergeHiddenFieldsToList
import kg.paymentpage.msdk.ui.views.button.GooglePayButton
import kg.paymentpage.msdk.ui.views.customerFields.CustomerFields
import kg.paymentpage.msdk.ui.views.recurring.RecurringAgreements

@Composable
internal fun GooglePayItem(
    method: UIPaymentMethod.UIGooglePayPaymentMethod,
    isOnlyOneMethodOnScreen: Boolean = false
) {
    val viewModel = LocalMainViewModel.current
    val state = viewModel.lastState
    val paymentOptions = LocalPaymentOptions.current
    val paymentMethodsViewModel = LocalPaymentMethodsViewModel.current

    // remember has no key, so the fields are captured on first composition and are not refreshed
    // if a different method is passed later.
    val customerFields = remember { method.paymentMethod.customerFields }
    val additionalFields = paymentOptions.additionalFields
    // Seeded from the method, which the form callback also updates, so validity is restored when
    // this item re-enters composition.
    var consentCustomerFieldsValid by remember { mutableStateOf(method.isCustomerFieldsValid) }
    val hidePaymentMethods =
        paymentOptions.paymentInfo.forcePaymentMethod == PaymentMethodType.GOOGLE_PAY.value
    val tryAgain = state.isTryAgain == true

    val merchantId = paymentOptions.merchantId
    val merchantName = paymentOptions.merchantName

    // When Google Pay is forced, the button starts enabled and no readiness check runs. Otherwise
    // it stays disabled until isReadyToPay completes.
    var isClickEnabled by remember { mutableStateOf(hidePaymentMethods) }
    var isFormOpened by remember { mutableStateOf(false) }

    // Rebuilt on every recomposition; here it is used only to produce the ready-to-pay JSON below.
    val googlePayHelper = GooglePayHelper(
        merchantId = merchantId,
        merchantName = merchantName,
        allowedCardTypes = ArrayList(method.paymentMethod.availableCardTypes)
    )

    // Assumes the hosting context is PaymentActivity; any other context makes this cast throw
    // ClassCastException.
    val activity = LocalContext.current as PaymentActivity

    // Only GooglePayEnvironment.TEST selects the wallet test environment. Any other value goes to
    // production.
    val googlePayClient = remember {
        Wallet.getPaymentsClient(
            activity,
            Wallet.WalletOptions.Builder()
                .setEnvironment(
                    if (paymentOptions.merchantEnvironment == GooglePayEnvironment.TEST) {
                        WalletConstants.ENVIRONMENT_TEST
                    } else {
                        WalletConstants.ENVIRONMENT_PRODUCTION
                    }
                )
                .build()
        )
    }

    // isFormOpened is cleared first so the button re-enables whatever the outcome. A non-empty
    // error message takes precedence over a token. If there is neither an error nor a token,
    // nothing further is called.
    val launcher =
        rememberLauncherForActivityResult(contract = GooglePayActivityContract()) { result ->
            isFormOpened = false

            if (!result.errorMessage.isNullOrEmpty())
                viewModel.showError(ErrorResult(ErrorCode.UNKNOWN, result.errorMessage))
            else result.token?.let { token ->

                paymentMethodsViewModel.setCurrentMethod(method)

                // The token is forwarded with the merchant environment and recipient info, the
                // same environment the sheet was launched with.
                viewModel.payGoogle(
                    actionType = paymentOptions.actionType,
                    method = method,
                    merchantId = merchantId,
                    token = token,
                    merchantEnvironment = paymentOptions.merchantEnvironment,
                    recipientInfo = paymentOptions.recipientInfo
                )
            }
        }

    // isFormOpened is set before launching so the button disables at once, before the result
    // callback can reset it.
    val payStart = {
        isFormOpened = true

        launcher.launch(
            GooglePayActivityContract.Config(
                merchantId = merchantId,
                merchantName = merchantName,
                env = paymentOptions.merchantEnvironment,
                price = paymentOptions.paymentInfo.paymentAmount,
                priceCurrency = paymentOptions.paymentInfo.paymentCurrency,
                allowedCardTypes = ArrayList(method.paymentMethod.availableCardTypes)
            )
        )
    }

    val gPayAvailableJson = googlePayHelper.createReadyToPayRequest()
    // This array is passed as a string to each GooglePayButton below.
    val allowedPaymentMethods = gPayAvailableJson.getJSONArray("allowedPaymentMethods")

    if (!hidePaymentMethods) {
        // Runs once each time this item enters composition. Enablement follows whether the
        // readiness task completed successfully.
        LaunchedEffect(Unit) {
            val request = IsReadyToPayRequest.fromJson(gPayAvailableJson.toString())
            googlePayClient.isReadyToPay(request)
                .addOnCompleteListener { task ->
                    isClickEnabled = task.isSuccessful
                }
        }
    }


    // There are three layouts: a form for visible fields, an eager merge when forced or retrying,
    // and a merge on tap. If none of the conditions hold, nothing is rendered.
    if (customerFields.hasVisibleCustomerFields()) {
        ExpandablePaymentMethodItem(
            method,
            isOnlyOneMethodOnScreen,
            painterResource(SDKTheme.images.googlePayMethodResId)
        ) {
            Spacer(modifier = Modifier.size(10.dp))

            CustomerFields(
                fields = customerFields,
                additionalFields = additionalFields,
                customerFieldValues = method.customerFieldValues,
                onValuesChanged = remember(method) {
                    { values, isValid ->
                        method.customerFieldValues = values
                        // Validity goes into local state, which drives the button, and into the
                        // method so it persists.
                        consentCustomerFieldsValid = isValid
                        method.isCustomerFieldsValid = isValid
                    }
                }
            )

            Spacer(modifier = Modifier.height(22.dp))

            // Enabled only when the fields are valid, the readiness gate has passed, and no sheet
            // is open.
            GooglePayButton(
                allowedPaymentMethods.toString(),
                payStart,
                consentCustomerFieldsValid && isClickEnabled && !isFormOpened
            )

            RecurringAgreements()
        }
    } else if (customerFields.isAllCustomerFieldsHidden() && (hidePaymentMethods || tryAgain)) {
        // There is no form here, so hidden values are merged during composition and written back
        // to the method. This repeats on every recomposition.
        method.customerFieldValues =
            customerFields.mergeHiddenFieldsToList(additionalFields, method.customerFieldValues)
                .map { CustomerFieldValue(it.name, it.value) }

        GooglePayButton(
            allowedPaymentMethods.toString(),
            payStart,
            isClickEnabled && !isFormOpened
        )
    } else if (customerFields.isAllCustomerFieldsHidden()) {
        // Here the merge is deferred to the tap, so the values are written just before the sheet
        // launches.
        GooglePayButton(allowedPaymentMethods.toString(), {
            method.customerFieldValues =
                customerFields.mergeHiddenFieldsToList(additionalFields, method.customerFieldValues)
                    .map { CustomerFieldValue(it.name, it.value) }

            payStart()
        }, isClickEnabled && !isFormOpened)
    }
}
