/*
 * Runs the Google Pay sheet in a separate activity and carries its outcome back as a Result.
 * createIntent puts the Config into the intent. GooglePayActivity builds the wallet request from
 * it, waits for the wallet's answer and puts either the token or an error message into its result
 * intent. parseResult then reads that intent back. The result code is always RESULT_OK, so only
 * the extras tell the outcomes apart.
 */
package kg.paymentpage.msdk.ui.googlePay

import android.app.Activity
import android.content.*
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import com.google.android.gms.wallet.*
import com.paymentpage.msdk.core.domain.interactors.pay.googlePay.GooglePayEnvironment
import com.paymentpage.msdk.core.googlePay.GooglePayHelper
import java.io.Serializable
import org.json.JSONObject

/** Asks Google Pay's wallet for the payment data; the result has its token, or the wallet's error. */
class GooglePayActivityContract : ActivityResultContract<GooglePayActivityContract.Config, GooglePayActivityContract.Result>() {
    override fun createIntent(context: Context, input: Config): Intent =
        Intent(context, GooglePayActivity::class.java).putExtra(GooglePayActivity.CONFIG, input)

    /**
     * The outcome rests only on the extras: a missing extra reads as null, so a cancelled sheet or
     * a null intent gives Result(null, null).
     */
    override fun parseResult(resultCode: Int, intent: Intent?) = Result(
        intent?.getStringExtra(GooglePayActivity.TOKEN),
        intent?.getStringExtra(GooglePayActivity.ERROR),
    )

    /** [price] is in minor units. */
    data class Config(
        val merchantId: String,
        val merchantName: String,
        val env: GooglePayEnvironment,
        val price: Long,
        val priceCurrency: String,
        val allowedCardTypes: ArrayList<String>,
    ) : Serializable

    /** Both are null when the customer closed the wallet. */
    data class Result(val token: String?, val errorMessage: String?)
}

/** Shows the wallet's payment sheet and returns what it answers. */
class GooglePayActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The CONFIG extra must hold a Config; the cast throws otherwise.
        @Suppress("DEPRECATION")
        val config = intent.getSerializableExtra(CONFIG) as GooglePayActivityContract.Config
        // Only TEST selects the wallet's test environment; every other value selects production.
        val environment = if (config.env == GooglePayEnvironment.TEST) WalletConstants.ENVIRONMENT_TEST
        else WalletConstants.ENVIRONMENT_PRODUCTION
        val request = GooglePayHelper(config.merchantId, config.merchantName, config.allowedCardTypes)
            .createPaymentDataRequest(config.price, config.priceCurrency)
        Wallet.getPaymentsClient(this, Wallet.WalletOptions.Builder().setEnvironment(environment).build())
            .loadPaymentData(PaymentDataRequest.fromJson(request.toString()))
            .addOnCompleteListener { task ->
                val data = Intent()
                // The token sits at paymentMethodData.tokenizationData.token in the wallet's
                // PaymentData JSON, and the result is read only after success.
                if (task.isSuccessful) data.putExtra(TOKEN, JSONObject(task.result.toJson())
                    .getJSONObject("paymentMethodData").getJSONObject("tokenizationData").getString("token"))
                else if (!task.isCanceled) data.putExtra(ERROR, task.exception?.message ?: "Google Pay failed")
                setResult(RESULT_OK, data)
                finish()
            }
    }

    internal companion object {
        const val CONFIG = "config"
        const val TOKEN = "token"
        const val ERROR = "error"
    }
}
