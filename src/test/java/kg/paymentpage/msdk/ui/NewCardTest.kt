/*
 * Tests paying with a card that is typed or scanned into the new-card form. Each flow is followed
 * from the pay button through the loading and final screens to the result the activity returns.
 * Every test opens a fresh page through PaymentPageRule and waits for texts or tags as the page's
 * answers arrive.
 */
package kg.paymentpage.msdk.ui

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.*
import com.paymentpage.msdk.core.domain.entities.PaymentStatus
import io.card.payment.CardIOActivity
import io.card.payment.CreditCard
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewCardTest {
    @get:Rule
    val page = PaymentPageRule()

    @Test
    fun paysWithANewCard() {
        page.open()
        page.enterCard("4242424242424242")
        // The button shows the amount in major units: the default 1000 minor units in USD reads
        // "10.00 USD".
        page.tag("PAY_BUTTON").assertTextContains("Pay 10.00 USD").performClick()
        page.tag("LOADING_TITLE_TEXT")
        page.text("Payment successful")
        page.tag("DONE_BUTTON").performClick()
        assertEquals(PaymentActivity.RESULT_SUCCESS, page.result().resultCode)
        // The returned payment holds the masked account: the first six and last four digits, with
        // the rest starred.
        assertEquals("424242******4242", page.payment().account)
    }

    @Test
    fun wrongCardDataKeepsThePayButtonOff() {
        page.open()
        // With this number and expiry 0120, both messages appear at once and the pay button stays
        // off.
        page.enterCard("4242424242424241", expiry = "0120")
        page.text("Check the card number")
        page.text("Check the expiry date")
        page.tag("PAY_BUTTON").assertIsNotEnabled()
    }

    @Test
    fun declineWithTryAgainListsTheMethodsAgain() {
        page.open()
        page.enterCard("4000000000000051")
        page.tag("PAY_BUTTON").performClick()
        page.text("Payment declined")
        // Try again returns to the methods, where the card is entered anew. The second card ends
        // with "Card blocked" and no try-again button, so pressing done gives a decline result.
        page.tag("TRY_AGAIN_BUTTON").performClick()
        page.enterCard("4000000000000002")
        page.tag("PAY_BUTTON").performClick()
        page.text("Card blocked")
        page.compose.onNodeWithTag("TRY_AGAIN_BUTTON").assertDoesNotExist()
        page.tag("DONE_BUTTON").performClick()
        assertEquals(PaymentActivity.RESULT_DECLINE, page.result().resultCode)
        assertEquals(PaymentStatus.DECLINE, page.payment().status)
    }

    @Test
    fun hiddenFinalScreensEndThePageAtOnceButATryAgainStillShows() {
        // With both final screens hidden, a decline still offers try again, while the success ends
        // the activity without a done click.
        val modes = listOf(SDKScreenDisplayMode.HIDE_SUCCESS_FINAL_SCREEN, SDKScreenDisplayMode.HIDE_DECLINE_FINAL_SCREEN)
        page.open { SDKPaymentOptions(it, screenDisplayModes = modes) }
        page.enterCard("4000000000000051")
        page.tag("PAY_BUTTON").performClick()
        page.tag("TRY_AGAIN_BUTTON").performClick()
        page.enterCard("4111111111111111")
        page.tag("PAY_BUTTON").performClick()
        assertEquals(PaymentActivity.RESULT_SUCCESS, page.result().resultCode)
    }

    @Test
    fun cancellingWhileLoadingCancels() {
        page.open()
        page.enterCard("4111111111111111")
        page.tag("PAY_BUTTON").performClick()
        // The cancel button is present while the payment loads, and pressing it ends the page with
        // a cancelled result.
        page.tag("CANCEL_PAYMENT_BUTTON").performClick()
        assertEquals(PaymentActivity.RESULT_CANCELLED, page.result().resultCode)
    }

    @Test
    fun tokenizeSavesTheCardForTheCustomer() {
        // Tokenize turns the action button into Save. Reopening the page for the same customer,
        // c9, lists the saved card masked.
        page.open(customerId = "c9") { SDKPaymentOptions(it, SDKActionType.Tokenize) }
        page.enterCard("5555555555554444")
        page.tag("SAVE_BUTTON").assertTextEquals("Save").performClick()
        page.text("Card saved")
        page.tag("DONE_BUTTON").performClick()
        assertEquals(PaymentActivity.RESULT_SUCCESS, page.result().resultCode)
        page.open(customerId = "c9")
        page.text("555555******4444")
    }

    @Test
    fun aScannedCardFillsTheFields() {
        page.open()
        page.text("Bank card").performClick()
        // The scan button starts card.io's activity, and the test answers it with a scan result as
        // the system would. Expiry month 12 and year 2030 fill the field as 12/30.
        page.tag("CARD_SCANNING_BUTTON").performClick()
        page.scenario.onActivity { activity ->
            val started = shadowOf(activity).nextStartedActivityForResult
            assertEquals(CardIOActivity::class.java.name, started.intent.component?.className)
            val scan = CreditCard("4111111111111111", 12, 2030, null, null, "JOHN DOE")
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, scan))
        }
        page.tag("PAN_TEXT_FIELD").assertTextContains("4111111111111111")
        page.tag("EXPIRY_TEXT_FIELD").assertTextContains("12/30")
        page.tag("CARDHOLDER_TEXT_FIELD").assertTextContains("JOHN DOE")
    }
}
