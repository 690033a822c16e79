/*
 * Shows the final result of a payment, success or decline, with its id, amount, masked account and
 * decline reason. The two public screens differ only in the title key they pass to ResultScreen.
 * ResultScreen reads the payment from the main view model and routes back, close and done all to
 * onComplete. If the view model has no payment, it reports an unknown error once instead of
 * drawing anything.
 */
package kg.paymentpage.msdk.ui.presentation.main.screens.result

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.*
import androidx.compose.material.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.paymentpage.msdk.core.base.ErrorCode
import com.paymentpage.msdk.core.domain.entities.Payment
import kg.paymentpage.msdk.ui.*
import kg.paymentpage.msdk.ui.base.ErrorResult
import kg.paymentpage.msdk.ui.presentation.main.*
import kg.paymentpage.msdk.ui.theme.SDKTheme
import kg.paymentpage.msdk.ui.utils.extensions.core.getStringOverride
import kg.paymentpage.msdk.ui.utils.extensions.formatAmount
import kg.paymentpage.msdk.ui.views.button.SDKButton
import kg.paymentpage.msdk.ui.views.common.SDKScaffold

/**
 * Tokenize gets its own success title; every other action type shares the payment one.
 */
@Composable
internal fun ResultSuccessScreen(
    actionType: SDKActionType,
    onComplete: (Payment) -> Unit,
    onCancel: () -> Unit,
    onError: (ErrorResult, isFullError: Boolean) -> Unit,
) = ResultScreen(
    if (actionType == SDKActionType.Tokenize) "title_result_success_tokenize" else "title_result_success_payment",
    onComplete,
    onError,
)

/**
 * The decline title is the same for every action type.
 */
@Composable
internal fun ResultDeclineScreen(
    actionType: SDKActionType,
    onComplete: (Payment) -> Unit,
    onCancel: () -> Unit,
    onError: (ErrorResult, isFullError: Boolean) -> Unit,
) = ResultScreen("title_result_error_payment", onComplete, onError)

/**
 * The payment's outcome; done, close and back complete it. A decline that allows another try
 * offers it.
 */
@Composable
private fun ResultScreen(title: String, onComplete: (Payment) -> Unit, onError: (ErrorResult, Boolean) -> Unit) {
    val viewModel = LocalMainViewModel.current
    // The early return hands back the LaunchedEffect call, so with no payment the error fires once
    // on entering composition and nothing else is drawn; true is passed as isFullError.
    val payment = viewModel.payment ?: return LaunchedEffect(Unit) {
        onError(ErrorResult(ErrorCode.UNKNOWN, "Not found payment"), true)
    }
    // Read once and remembered. Only a Decline final state whose isTryAgain is true shows the
    // try-again button; any other state, including a success, gives false.
    val isTryAgain = remember { (viewModel.lastState.finalPaymentState as? FinalPaymentState.Decline)?.isTryAgain == true }
    BackHandler { onComplete(payment) }
    SDKScaffold(title = title.getStringOverride(), onClose = { onComplete(payment) }) {
        val rows = listOf(
            TestTagsConstants.PAYMENT_ID_VALUE_TEXT to "title_payment_id".getStringOverride() + ": " + payment.id,
            TestTagsConstants.TOTAL_PRICE_TITLE_TEXT to "title_total_price".getStringOverride() + ": " +
                formatAmount(payment.sum, payment.currency),
            TestTagsConstants.PAN_TEXT_FIELD + TestTagsConstants.POSTFIX_VALUE to payment.account,
            TestTagsConstants.PAYMENT_DESCRIPTION_VALUE_TEXT to payment.declineReason,
        )
        // Rows whose text is null are skipped, so a payment without an account or a decline reason
        // shows fewer lines. The first two rows are built strings and always appear.
        rows.forEach { (tag, text) ->
            if (text != null) Text(text, Modifier.testTag(tag), style = SDKTheme.typography.s16Normal, color = SDKTheme.colors.text)
        }
        Spacer(Modifier.height(24.dp))
        if (isTryAgain) {
            SDKButton(Modifier.testTag(TestTagsConstants.TRY_AGAIN_BUTTON), "button_try_again".getStringOverride(), true) {
                viewModel.tryAgain()
            }
            Spacer(Modifier.height(8.dp))
        }
        SDKButton(Modifier.testTag(TestTagsConstants.DONE_BUTTON), "button_done".getStringOverride(), true) {
            onComplete(payment)
        }
    }
}
