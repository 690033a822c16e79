/*
 * Wraps the compose test rule around one ActivityScenario of PaymentActivity launched for a
 * result. Tests call open, then find nodes with tag or text, both of which poll until the node
 * exists. They end with result, which polls until the activity finishes.
 */
package kg.paymentpage.msdk.ui

import android.app.Instrumentation
import android.os.Looper
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.*
import androidx.test.core.app.*
import com.paymentpage.msdk.core.domain.entities.Payment
import com.paymentpage.msdk.core.domain.entities.PaymentInfo
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf

/** Opens [PaymentActivity] as a host app does, and waits for what the page shows. */
class PaymentPageRule(val compose: ComposeTestRule = createEmptyComposeRule()) : TestRule {
    lateinit var scenario: ActivityScenario<PaymentActivity>

    /**
     * The scenario is closed inside the compose rule's statement once the test ends, and only if
     * the test opened one.
     */
    override fun apply(base: Statement, description: Description): Statement = compose.apply(object : Statement() {
        override fun evaluate() = try { base.evaluate() } finally { if (::scenario.isInitialized) scenario.close() }
    }, description)

    fun open(
        projectId: Int = 1001,
        paymentId: String = "p" + System.nanoTime(),
        amount: Long = 1000,
        customerId: String? = "c1",
        forcePaymentMethod: String? = null,
        options: (PaymentInfo) -> SDKPaymentOptions = { SDKPaymentOptions(it) },
    ) = apply {
        // Reopening closes the previous activity first, so at most one page is open at a time.
        // State kept outside the activity, such as a saved card, survives the reopen.
        if (::scenario.isInitialized) scenario.close()
        // The options lambda receives this info, so it may change any field, as PaymentPageHost
        // does with the currency.
        val info = PaymentInfo(projectId, paymentId, amount, "USD", customerId, forcePaymentMethod)
        scenario = ActivityScenario.launchActivityForResult(
            PaymentActivity.buildPaymentIntent(ApplicationProvider.getApplicationContext(), options(info))
        )
    }

    fun tag(tag: String): SemanticsNodeInteraction = waitFor(hasTestTag(tag))

    fun text(text: String): SemanticsNodeInteraction = waitFor(hasText(text))

    private fun waitFor(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        until { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        // When several nodes match, the first one is used.
        return compose.onAllNodes(matcher)[0]
    }

    /** The stand-in core answers from another thread after a while: waits for it, in real time. */
    fun until(condition: () -> Boolean) {
        // Allows ten seconds of wall time, polling every 20 ms. Between polls the main looper and
        // compose are idled so that posted work runs.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            compose.waitForIdle()
        }
    }

    fun enterCard(pan: String, expiry: String = "1230") {
        text("Bank card").performClick()
        tag("PAN_TEXT_FIELD").performTextInput(pan)
        tag("EXPIRY_TEXT_FIELD").performTextInput(expiry)
        tag("CVV_TEXT_FIELD").performTextInput("123")
        tag("CARDHOLDER_TEXT_FIELD").performTextInput("JOHN DOE")
    }

    fun payment() = result().resultData.getSerializableExtra(PaymentActivity.EXTRA_PAYMENT) as Payment

    fun result(): Instrumentation.ActivityResult {
        until {
            var isFinishing = true
            // A closed or destroyed scenario, whose onActivity throws, is counted as finished.
            runCatching { scenario.onActivity { isFinishing = it.isFinishing } }
            isFinishing
        }
        return scenario.result
    }
}
