/*
 * Tests paying with a card saved for the customer and with Google Pay. Google Pay's card comes
 * from Wallet.card, which tests set. The After hook clears it so that no test sees another test's
 * card.
 */
package kg.paymentpage.msdk.ui

import android.os.Looper
import androidx.compose.ui.test.*
import com.google.android.gms.wallet.Wallet
import kg.paymentpage.msdk.ui.googlePay.GooglePayActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A saved card, and Google Pay. */
@RunWith(RobolectricTestRunner::class)
class WalletTest {
    @get:Rule
    val page = PaymentPageRule()

    @After
    fun emptyTheWallet() {
        Wallet.card = null
    }

    @Test
    fun paysWithASavedCard() {
        page.open()
        page.text("411111******1111").performClick()
        page.tag("CVV_TEXT_FIELD").performTextInput("123")
        page.tag("PAY_BUTTON").performClick()
        // A saved card needs only the CVV before paying.
        page.tag("DONE_BUTTON").performClick()
        assertEquals("411111******1111", page.payment().account)
    }

    /** Runs the Google Pay activity that the page starts, as the system would, and hands back its result. */
    private fun payWithGooglePay() {
        page.tag("GOOGLE_PAY_BUTTON").assertIsEnabled().performClick()
        // Builds the started GooglePayActivity from the page's intent and lets it run to its end.
        // It then hands the activity's result code and intent back to the page.
        page.scenario.onActivity { activity ->
            val started = shadowOf(activity).nextStartedActivityForResult
            val googlePay = Robolectric.buildActivity(GooglePayActivity::class.java, started.intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).receiveResult(started.intent, shadowOf(googlePay).resultCode, shadowOf(googlePay).resultIntent)
        }
    }

    @Test
    fun paysWithGooglePay() {
        page.open()
        // With no card in the Wallet, the first attempt leaves the page showing the Google Pay
        // button. The second attempt, with a card set, pays.
        payWithGooglePay()
        page.tag("GOOGLE_PAY_BUTTON")
        Wallet.card = "5555555555554444" to "11/29"
        payWithGooglePay()
        page.text("Payment successful")
        page.tag("DONE_BUTTON").performClick()
        assertEquals("555555******4444", page.payment().account)
    }

    @Test
    fun aWalletErrorEndsThePageWithIt() {
        // The page refuses this card's network and ends with the wallet's message as its error.
        Wallet.card = "2200000000000004" to "11/29"
        page.open()
        payWithGooglePay()
        assertEquals("Card network is not allowed", page.result().resultData.getStringExtra(PaymentActivity.EXTRA_ERROR_MESSAGE))
    }
}
