/*
 * Hosts the payment flow in Compose and turns its outcome into an activity result. The caller's
 * options travel through a static field that buildPaymentIntent sets, not through the Intent.
 * onCreate reads them, builds one core session and the two view models, and provides them to the
 * navigation root along with this activity as the PaymentDelegate. Every exit goes through the
 * private finish, which sets the result before closing.
 */
package kg.paymentpage.msdk.ui

import android.content.*
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import com.paymentpage.msdk.core.MSDKCoreSession
import com.paymentpage.msdk.core.base.ErrorCode
import com.paymentpage.msdk.core.domain.entities.Payment
import kg.paymentpage.msdk.ui.base.ErrorResult
import kg.paymentpage.msdk.ui.navigation.*
import kg.paymentpage.msdk.ui.presentation.main.*
import kg.paymentpage.msdk.ui.theme.SDKTheme

/**
 * The payment page. Open it with [buildPaymentIntent]; it ends with one of the RESULT_ codes, the
 * [Payment] in [EXTRA_PAYMENT] or the error in [EXTRA_ERROR_CODE] and [EXTRA_ERROR_MESSAGE].
 */
class PaymentActivity : ComponentActivity(), PaymentDelegate {
    /**
     * One session per activity instance, shared by MainViewModel and by the screens through
     * LocalMsdkSession.
     */
    private val msdkSession = MSDKCoreSession()
    private val navigator = Navigator()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If no options were set in this process, the activity ends at once with RESULT_ERROR and
        // code UNKNOWN, before any content is set.
        val options = paymentOptions ?: return onError(ErrorResult(ErrorCode.UNKNOWN, "No payment options"), true)
        val mainViewModel = MainViewModel(msdkSession)
        val paymentMethodsViewModel = PaymentMethodsViewModel()
        setContent {
            CompositionLocalProvider(
                LocalPaymentOptions provides options,
                LocalMsdkSession provides msdkSession,
                LocalMainViewModel provides mainViewModel,
                LocalPaymentMethodsViewModel provides paymentMethodsViewModel,
            ) {
                SDKTheme {
                    RootNavigationView(options.actionType, navigator, this, ::onCancel, ::onError)
                }
            }
        }
    }

    override fun onCompleteWithSuccess(payment: Payment) =
        finish(RESULT_SUCCESS, Intent().putExtra(EXTRA_PAYMENT, payment))

    override fun onCompleteWithDecline(payment: Payment) =
        finish(RESULT_DECLINE, Intent().putExtra(EXTRA_PAYMENT, payment))

    private fun onCancel() = finish(RESULT_CANCELLED, Intent())

    /**
     * A null error still ends with RESULT_ERROR, with both error extras null; the code travels as
     * its enum name.
     */
    private fun onError(error: ErrorResult?, isLogger: Boolean) = finish(
        RESULT_ERROR,
        Intent().putExtra(EXTRA_ERROR_CODE, error?.code?.name).putExtra(EXTRA_ERROR_MESSAGE, error?.message),
    )

    private fun finish(resultCode: Int, data: Intent) {
        setResult(resultCode, data)
        finish()
    }

    companion object {
        const val RESULT_SUCCESS = RESULT_OK
        const val RESULT_CANCELLED = RESULT_CANCELED
        /**
         * RESULT_FIRST_USER is 1, so decline is 2 and error is 3, clear of RESULT_OK (-1) and
         * RESULT_CANCELED (0).
         */
        const val RESULT_DECLINE = RESULT_FIRST_USER + 1
        const val RESULT_ERROR = RESULT_FIRST_USER + 2
        const val EXTRA_PAYMENT = "payment"
        const val EXTRA_ERROR_CODE = "error_code"
        const val EXTRA_ERROR_MESSAGE = "error_message"

        private var paymentOptions: SDKPaymentOptions? = null

        fun buildPaymentIntent(context: Context, options: SDKPaymentOptions): Intent {
            paymentOptions = options
            return Intent(context, PaymentActivity::class.java)
        }
    }
}
