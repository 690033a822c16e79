/*
 * Composition locals through which the screens read the payment options, the core session and both
 * view models that PaymentActivity provides.
 */
package kg.paymentpage.msdk.ui

import androidx.compose.runtime.staticCompositionLocalOf
import com.paymentpage.msdk.core.MSDKCoreSession
import kg.paymentpage.msdk.ui.presentation.main.*

internal val LocalPaymentOptions = staticCompositionLocalOf<SDKPaymentOptions> { error("No payment options") }
/**
 * Without a provider, reading this gives a fresh session instead of failing like the others.
 */
internal val LocalMsdkSession = staticCompositionLocalOf { MSDKCoreSession() }
internal val LocalMainViewModel = staticCompositionLocalOf<MainViewModel> { error("No main view model") }
internal val LocalPaymentMethodsViewModel =
    staticCompositionLocalOf<PaymentMethodsViewModel> { error("No payment methods view model") }
