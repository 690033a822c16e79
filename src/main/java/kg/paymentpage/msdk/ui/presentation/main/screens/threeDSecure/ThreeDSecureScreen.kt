/*
 * Hosts the 3-D Secure page in a WebView inside the SDK scaffold and tells the main view model
 * once the browser starts loading the page's return URL. Closing the scaffold calls onCancel
 * instead.
 */
package kg.paymentpage.msdk.ui.presentation.main.screens.threeDSecure

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.webkit.*
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import kg.paymentpage.msdk.ui.LocalMainViewModel
import kg.paymentpage.msdk.ui.presentation.main.threeDSecureDone
import kg.paymentpage.msdk.ui.utils.extensions.core.getStringOverride
import kg.paymentpage.msdk.ui.views.common.SDKScaffold

/** The card issuer's 3-D Secure page; the payment goes on once the page reaches its return address. */
@SuppressLint("SetJavaScriptEnabled")
@Composable
internal fun ThreeDSecureScreen(onCancel: () -> Unit) {
    val viewModel = LocalMainViewModel.current
    // Taken once on first composition, so later changes to lastState do not swap the page; with no
    // page state nothing is drawn.
    val page = remember { viewModel.lastState.threeDSecurePageState } ?: return
    SDKScaffold(title = "title_three_d_secure".getStringOverride(), onClose = onCancel) {
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    settings.javaScriptEnabled = true
                    webViewClient = object : WebViewClient() {
                        // Kept inside the client so that threeDSecureDone runs at most once per
                        // WebView, even if the return URL starts loading again.
                        private var isDone = false

                        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                            super.onPageStarted(view, url, favicon)
                            // A prefix match: the return URL with any path or query appended
                            // counts as done.
                            if (!isDone && url?.startsWith(page.returnUrl) == true) {
                                isDone = true
                                viewModel.threeDSecureDone()
                            }
                        }
                    }
                    loadUrl(page.url)
                }
            },
            modifier = Modifier.fillMaxSize(),
        )
    }
}
