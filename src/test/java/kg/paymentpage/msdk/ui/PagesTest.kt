/*
 * Tests the web pages a payment can open, 3-D Secure for a card and APS for the e-wallet, and
 * reopening a payment by its id while one of them is pending. webPage finds the activity's WebView
 * and reads the address it loaded. It then imitates navigation by calling the WebView client
 * directly.
 */
package kg.paymentpage.msdk.ui

import android.webkit.SslErrorHandler
import android.webkit.WebView
import androidx.compose.ui.test.*
import androidx.core.view.allViews
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The 3-D Secure and APS pages, and restoring a payment that was left on them. */
@RunWith(RobolectricTestRunner::class)
class PagesTest {
    @get:Rule
    val page = PaymentPageRule()

    /** The address that the page's WebView loads; its client is then told that the page went to [next]. */
    private fun webPage(next: (String) -> String?): String {
        var url = ""
        page.until {
            page.scenario.onActivity { activity ->
                val webView = activity.window.decorView.allViews.filterIsInstance<WebView>().firstOrNull()
                url = webView?.let { shadowOf(it).lastLoadedUrl } ?: ""
                // The next address is reported through onPageStarted, as a redirect would be, and
                // null leaves the page where it is. next runs once, in the poll that first sees a
                // loaded address, because that poll ends the wait.
                if (url.isNotEmpty()) next(url)?.let { shadowOf(webView).webViewClient.onPageStarted(webView, it, null) }
            }
            url.isNotEmpty()
        }
        return url
    }

    /**
     * Each call uses a fresh id unless one is given, so every payment starts anew; a fixed id lets
     * a later open resume the payment.
     */
    private fun payWithTheWallet(paymentId: String = "p" + System.nanoTime(), forced: String? = null) {
        page.open(paymentId = paymentId, forcePaymentMethod = forced)
        page.text("E-wallet").performClick()
        page.tag("EMAIL_CUSTOMER_FIELD").performTextInput("a@b.kg")
        page.tag("PAY_BUTTON").performClick()
    }

    @Test
    fun threeDSecureAboveTheThresholdThenRestoredFromItsPage() {
        // The second open, with the same paymentId and amount, resumes the pending payment on its
        // 3-D Secure page. Telling the client that the page went to the return address completes
        // the payment.
        page.open(paymentId = "3ds", amount = 200_000)
        page.enterCard("4111111111111111")
        page.tag("PAY_BUTTON").performClick()
        assertTrue(webPage { null }.endsWith("/3ds"))
        page.tag("SCREEN_CLOSE_BUTTON").performClick()
        assertEquals(PaymentActivity.RESULT_CANCELLED, page.result().resultCode)
        page.open(paymentId = "3ds", amount = 200_000)
        webPage { "$it/return" }
        page.text("Payment successful")
    }

    @Test
    fun apsPageWithItsSslWarningThenRestored() {
        payWithTheWallet("aps")
        webPage { null }
        var proceeded = false
        page.scenario.onActivity { activity ->
            val webView = activity.window.decorView.allViews.filterIsInstance<WebView>().first()
            // The SSL error brings up a prompt, and choosing Continue must reach the handler's
            // proceed.
            shadowOf(webView).webViewClient.onReceivedSslError(webView, object : SslErrorHandler() {
                override fun proceed() { proceeded = true }
            }, null)
        }
        page.text("Continue").performClick()
        page.until { proceeded }
        page.tag("SCREEN_CLOSE_BUTTON").performClick()
        page.open(paymentId = "aps")
        assertTrue(webPage { "http://localhost/shop" }.endsWith("/aps"))
        page.text("Payment successful")
    }

    @Test
    fun aRestoredPaymentWhoseMethodIsGoneIsAnError() {
        payWithTheWallet("gone")
        webPage { null }
        page.tag("SCREEN_CLOSE_BUTTON").performClick()
        // The stored payment used the wallet, so reopening it with card forced ends the page with
        // the error code PAYMENT_METHOD_NOT_AVAILABLE.
        page.open(paymentId = "gone", forcePaymentMethod = "card")
        assertEquals("PAYMENT_METHOD_NOT_AVAILABLE", page.result().resultData.getStringExtra(PaymentActivity.EXTRA_ERROR_CODE))
    }
}
