/*
 * Checks how the page opens. The default project lists its methods with their texts, an unknown
 * project returns an error result, and closing the page returns a cancel.
 */
package kg.paymentpage.msdk.ui

import androidx.compose.ui.test.performClick
import com.paymentpage.msdk.core.base.ErrorCode
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaymentPageTest {
    @get:Rule
    val page = PaymentPageRule()

    @Test
    fun listsTheProjectMethodsWithTranslatedTexts() {
        page.open()
        page.text("Payment methods")
        // The saved card is listed masked among the methods.
        listOf("411111******1111", "Bank card", "E-wallet").forEach { page.text(it) }
        page.tag(TestTagsConstants.GOOGLE_PAY_BUTTON)
    }

    @Test
    fun unknownProjectReturnsItsError() {
        page.open(projectId = 999)
        val result = page.result()
        assertEquals(PaymentActivity.RESULT_ERROR, result.resultCode)
        // The error code extra holds the ErrorCode's name.
        assertEquals(ErrorCode.PROJECT_NOT_FOUND.name, result.resultData.getStringExtra(PaymentActivity.EXTRA_ERROR_CODE))
    }

    @Test
    fun closingThePageCancels() {
        page.open()
        page.tag(TestTagsConstants.SCREEN_CLOSE_BUTTON).performClick()
        assertEquals(PaymentActivity.RESULT_CANCELLED, page.result().resultCode)
    }
}
