/*
 * Launches card.io's scanner requiring expiry and cardholder name, with the guide tinted in the
 * given brand color, and maps the returned card to nullable pan, name and expiry strings.
 */
package kg.paymentpage.msdk.ui.cardScanning

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import io.card.payment.CardIOActivity
import io.card.payment.CreditCard

class CardScanningActivityContract :
    ActivityResultContract<CardScanningActivityContract.Config, CardScanningActivityContract.Result>() {
    override fun createIntent(context: Context, input: Config): Intent {
        return Intent(context, CardIOActivity::class.java)
            .putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true)
            .putExtra(CardIOActivity.EXTRA_SCAN_EXPIRY, true)
            .putExtra(CardIOActivity.EXTRA_REQUIRE_CARDHOLDER_NAME, true)
            .putExtra(CardIOActivity.EXTRA_GUIDE_COLOR, input.brandColor)
    }

    /**
     * card.io's scanned card; the expiry as MM/YY.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Result {
        // A missing intent or scan result yields a Result with all fields null, and resultCode is
        // not checked.
        @Suppress("DEPRECATION")
        val card = intent?.getParcelableExtra<CreditCard>(CardIOActivity.EXTRA_SCAN_RESULT)
            ?: return Result(null, null, null)
        // The month is padded to two digits and the year reduced to its last two, so month 7 with
        // a year ending in 29 gives 07/29; an invalid expiry gives null.
        val expiry = if (card.isExpiryValid) "%02d/%02d".format(card.expiryMonth, card.expiryYear % 100) else null
        return Result(card.cardNumber, card.cardholderName, expiry)
    }

    data class Result(
        val pan: String? = null,
        val cardHolderName: String? = null,
        val expiry: String? = null,
    )

    class Config(
        val brandColor: Int,
    )
}
