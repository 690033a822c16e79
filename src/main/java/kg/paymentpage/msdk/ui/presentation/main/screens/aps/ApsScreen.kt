/*
 * Shows the APS payment page in a WebView and asks the customer about SSL errors in a dialog. The
 * URL comes from MainViewModel's collected state, and the method from the last state of the
 * payment methods view model. The WebView client shares three Compose states with this screen. The
 * screen reads the loading flag for the scaffold, and the warning flag and the stored handler for
 * the dialog.
 */
package kg.paymentpage.msdk.ui.presentation.main.screens.aps

import android.annotation.SuppressLint
import android.webkit.*
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import kg.paymentpage.msdk.ui.*
import kg.paymentpage.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod
import kg.paymentpage.msdk.ui.utils.extensions.core.getStringOverride
import kg.paymentpage.msdk.ui.views.common.SDKScaffold

/**
 * The payment page of the current APS method; leaving it completes the payment. An SSL error
 * waits for the customer's answer to the warning.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
internal fun ApsScreen(onCancel: () -> Unit) {
    val mainViewModel = LocalMainViewModel.current
    val paymentMethodsViewModel = LocalPaymentMethodsViewModel.current
    val state by mainViewModel.state.collectAsState()
    val paymentUrl = state.apsPageState?.paymentUrl
    // Read once per composition, not observed, so it must be set before this screen opens, as
    // ApsItem's pay button does.
    val method = paymentMethodsViewModel.lastState.currentMethod as? UIPaymentMethod.UIApsPaymentMethod
    val isLoading = remember { mutableStateOf(true) }
    val sslErrorHandler = remember { mutableStateOf<SslErrorHandler?>(null) }
    val showSslWarning = remember { mutableStateOf(false) }

    SDKScaffold(title = method?.title, onClose = onCancel, isLoading = isLoading.value) {
        // Nothing is shown until both the URL and an APS method are present.
        if (paymentUrl != null && method != null) AndroidView(
            factory = { context ->
                WebView(context).apply {
                    settings.javaScriptEnabled = true
                    webViewClient = ApsWebViewClient(
                        paymentUrl, paymentMethodsViewModel, method, mainViewModel, isLoading, sslErrorHandler, showSslWarning,
                    )
                    // factory runs only once, so a later URL is not loaded into the same WebView.
                    loadUrl(paymentUrl)
                }
            },
            modifier = Modifier.fillMaxSize(),
        )
    }
    if (showSslWarning.value) {
        // Dismissing the dialog counts as cancel; with no stored handler, only the warning closes.
        val answer = { proceed: Boolean ->
            sslErrorHandler.value?.let { if (proceed) it.proceed() else it.cancel() }
            showSslWarning.value = false
        }
        AlertDialog(
            onDismissRequest = { answer(false) },
            title = { Text("title_ssl_warning".getStringOverride()) },
            text = { Text("message_ssl_warning".getStringOverride()) },
            confirmButton = { TextButton({ answer(true) }) { Text("button_continue".getStringOverride()) } },
            dismissButton = { TextButton({ answer(false) }) { Text("button_cancel".getStringOverride()) } },
        )
    }
}
