package kg.paymentpage.msdk.ui

import android.app.Instrumentation
import android.os.Looper
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.*
import androidx.test.core.app.*
import com.paymentpage.msdk.core.domain.entities.PaymentInfo
import org.junit.rules.TestRule
import org.robolectric.Shadows.shadowOf

/** Opens [PaymentActivity] as a host app does, and waits for what the page shows. */
class PaymentPageRule(val compose: ComposeTestRule = createEmptyComposeRule()) : TestRule by compose {
    lateinit var scenario: ActivityScenario<PaymentActivity>

    fun open(
        projectId: Int = 1001,
        paymentId: String = "p" + System.nanoTime(),
        amount: Long = 1000,
        customerId: String? = "c1",
        forcePaymentMethod: String? = null,
        options: (PaymentInfo) -> SDKPaymentOptions = { SDKPaymentOptions(it) },
    ) = apply {
        val info = PaymentInfo(projectId, paymentId, amount, "USD", customerId, forcePaymentMethod)
        scenario = ActivityScenario.launchActivityForResult(
            PaymentActivity.buildPaymentIntent(ApplicationProvider.getApplicationContext(), options(info))
        )
    }

    fun tag(tag: String): SemanticsNodeInteraction = waitFor(hasTestTag(tag))

    fun text(text: String): SemanticsNodeInteraction = waitFor(hasText(text))

    private fun waitFor(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        until { compose.onAllNodes(matcher, true).fetchSemanticsNodes().isNotEmpty() }
        return compose.onAllNodes(matcher, true)[0]
    }

    /** The stand-in core answers from another thread after a while: waits for it, in real time. */
    fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            compose.waitForIdle()
        }
    }

    fun result(): Instrumentation.ActivityResult {
        until {
            var isFinishing = true
            runCatching { scenario.onActivity { isFinishing = it.isFinishing } }
            isFinishing
        }
        return scenario.result
    }
}
