/*
 * Watches an APS payment page inside a WebView and copies its loading progress and SSL errors into
 * Compose state. It starts the APS sale once navigation leaves the payment URL. The loading flag
 * turns true on each page start and false on each finish. An SSL error passes its handler to
 * shared state so a warning can be shown elsewhere.
 */
package kg.paymentpage.msdk.ui.presentation.main.screens.aps

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState
import kg.paymentpage.msdk.ui.presentation.main.MainViewModel
import kg.paymentpage.msdk.ui.presentation.main.PaymentMethodsViewModel
import kg.paymentpage.msdk.ui.presentation.main.saleAps
import kg.paymentpage.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod

internal class ApsWebViewClient(
    private val paymentUrl: String,
    private val paymentMethodsViewModel: PaymentMethodsViewModel,
    private val method: UIPaymentMethod.UIApsPaymentMethod,
    private val mainViewModel: MainViewModel,
    private val isLoading: MutableState<Boolean>,
    private val sslErrorHandler: MutableState<SslErrorHandler?>,
    private val showSslWarning: MutableState<Boolean>,
) : WebViewClient() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)

        isLoading.value = true

        // Leaving the payment page starts the sale
        if (url == null || url.startsWith(paymentUrl)) return

        paymentMethodsViewModel.setCurrentMethod(method)
        saleAps(mainViewModel, method)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        isLoading.value = false
    }

    /**
     * Not calling super leaves the load waiting on the stored handler instead of the default
     * cancel.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        sslErrorHandler.value = handler
        showSslWarning.value = true
    }
}
