package kg.paymentpage.msdk.ui.cardScanning

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class CardScanningActivityContract :
    ActivityResultContract<CardScanningActivityContract.Config, CardScanningActivityContract.Result>() {
    override fun createIntent(context: Context, input: Config): Intent {
        TODO("CardIO. Implement card scanning flow")
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Result {
        return Result(null, null, null)
    }

    /**
     * Every field defaults to null, so callers must handle a result with any of them absent.
     */
    data class Result(
        val pan: String? = null,
        val cardHolderName: String? = null,
        val expiry: String? = null,
    )

    class Config(
        val brandColor: Int,
    )
}
