/*
 * A private singleton function that accepts a WebView and does nothing.
 */
package kg.paymentpage.msdk.ui.presentation.main.screens.aps

import android.webkit.WebView

private object ApsWebViewEmptyAction : (WebView) -> Unit {
    override fun invoke(view: WebView) {}
}
