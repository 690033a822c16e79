package kg.paymentpage.msdk.ui.views.recurring

import androidx.compose.runtime.Composable

/**
 * The recurring agreement of a payment, under its pay button. The payment options carry no
 * recurring payment, so there is no agreement to show.
 */
@Composable
fun RecurringAgreements() {
}
